/*
 * Checks three list adapters under Robolectric by binding them to a real RecyclerView and reading
 * the laid-out rows. Each test sets an adapter and feeds it items through setList. It then forces
 * measure and layout via row, so the rows are bound before their text, drawables and visibility
 * are read. Record titles come from an in-memory question database that is built from the
 * question.sql asset and filled with rows encrypted the way AESUtils decodes them. Those titles
 * load asynchronously, so the tests either poll the main looper or redirect RxJava's io scheduler.
 */
package com.kx.lcyxjishi

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kx.lcyxjishi.database.business.room.entity.Collection
import com.kx.lcyxjishi.database.business.room.entity.Notes
import com.kx.lcyxjishi.database.business.room.entity.Records
import com.kx.lcyxjishi.entity.AnswerQuestionRecordBean
import com.kx.lcyxjishi.entity.KeMuBean
import com.kx.lcyxjishi.utils.AESUtils
import com.kx.lcyxjishi.view.adapter.AnswerQuestionCardAdapter
import com.kx.lcyxjishi.view.adapter.CommonRecordListAdapter
import com.kx.lcyxjishi.view.adapter.KeMuSecondCategoryAdapter
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh list on a fully
     * set-up Activity's context.
     */
    private val list = RecyclerView(Robolectric.buildActivity(Activity::class.java).setup().get())
        .apply { layoutManager = LinearLayoutManager(context) }

    /** Lays the list out, so that the adapter binds its rows, and gives row [index]. */
    private fun row(index: Int): View {
        // An exact 1080x1920 size leaves room for every row the tests use; each call measures and
        // lays out again, which binds any pending adapter changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Child index equals adapter position here because the list never scrolls.
        return list.getChildAt(index)
    }

    /**
     * Lays the list out again for every index, so the texts show the latest data; the adapter must
     * be set first or !! throws.
     */
    private fun texts(id: Int) = (0 until list.adapter!!.itemCount).map { row(it).findViewById<TextView>(id).text.toString() }

    /**
     * Robolectric's drawable shadow records the resource id that a drawable was made from, so
     * icons are compared by id.
     */
    private fun resId(drawable: Drawable?) = shadowOf(drawable).createdFromResId

    private fun icon(index: Int, id: Int) = resId(row(index).findViewById<ImageView>(id).drawable)

    @Test
    fun answerCardNumbersFromOneAndShowsState() {
        val adapter = AnswerQuestionCardAdapter(R.layout.item_answer_question_card)
        list.adapter = adapter
        // The three items cover right, unanswered (null answer) and wrong.
        adapter.setList(listOf(AnswerQuestionRecordBean(true, "A"), AnswerQuestionRecordBean(false, null),
            AnswerQuestionRecordBean(false, "B")))
        // The labels are expected to number positions from one.
        assertEquals(listOf("1", "2", "3"), texts(R.id.tvItemAnswerQuestionCard))
        // Expected backgrounds: right when isRight, normal when userAnswer is null, and error for
        // a wrong answer.
        assertEquals(listOf(R.mipmap.question_options_right, R.mipmap.question_options_normal,
            R.mipmap.question_options_error), (0..2).map { resId(row(it).background) })
    }

    /**
     * Mirrors AESUtils.decode with the same cipher and KEY; NO_WRAP keeps the stored text on one
     * line, and decoding with DEFAULT still reads it.
     */
    private fun encode(question: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(AESUtils.KEY.toByteArray(), "AES"))
        return Base64.encodeToString(cipher.doFinal(question.toByteArray()), Base64.NO_WRAP)
    }

    /**
     * SQLiteDatabase.create(null) opens a memory-backed database; the asset supplies the schema,
     * and the INSERT assumes exactly two columns, id then question.
     */
    private fun questionDatabase() = SQLiteDatabase.create(null).apply {
        execSQL(list.context.assets.open("question.sql").reader().readText())
        for (id in 1..3) {
            // For example, id 1 stores the encryption of <p>第1题<b>?</b></p>.
            execSQL("INSERT INTO question VALUES (?, ?)", arrayOf<Any>(id, encode("<p>第${id}题<b>?</b></p>")))
        }
    }

    @Test
    fun recordListShowsDecodedTitleTimeAndAnswer() {
        // Given the database, the adapter looks up each row's title by questionId.
        val adapter = CommonRecordListAdapter<Any>(R.layout.item_common_record_list, questionDatabase())
        list.adapter = adapter
        // Mixed item types: Collection, Records and Notes get a title and a time, while the String
        // "other" is expected to show empty texts.
        adapter.setList(listOf(Collection(1, "t1"), Records(2, "t2", "A"), Notes(3, "t3"), "other"))
        // Tags are stripped, so <p>第1题<b>?</b></p> becomes 第1题?.
        val titles = listOf("第1题?", "第2题?", "第3题?", "")
        // Titles arrive asynchronously, so the loop runs posted main-thread work and sleeps
        // briefly for up to five seconds before the final assert.
        val deadline = System.currentTimeMillis() + 5000
        while (texts(R.id.tvItemCommonRecordListTitle) != titles && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(titles, texts(R.id.tvItemCommonRecordListTitle))
        assertEquals(listOf("t1", "t2", "t3", ""), texts(R.id.tvItemCommonRecordListTime))
        // Only the Records row carries userAnswer: its answer view is visible and shows the 你的答案：
        // prefix, and that view is gone on every other row.
        assertEquals("你的答案：A", texts(R.id.tvItemCommonRecordListAnswer)[1])
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE, View.GONE),
            (0..3).map { row(it).findViewById<View>(R.id.tvItemCommonRecordListAnswer).visibility })
    }

    @Test
    fun recordListDropsTitleThatComesAfterRowIsRebound() {
        // Guards against a stale title: the first bind's lookup is held back, the row is rebound
        // to question 2, and the held lookup is released afterwards.
        val adapter = CommonRecordListAdapter<Collection>(R.layout.item_common_record_list, questionDatabase())
        list.adapter = adapter
        val late = TestScheduler()
        // Redirects Schedulers.io() to the TestScheduler, so the question 1 lookup waits until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler { late }
        adapter.setList(listOf(Collection(1, "t1")))
        // This layout binds row 0 and queues the lookup for question 1.
        row(0)
        // Trampoline runs the question 2 lookup at once on the binding thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        adapter.setList(listOf(Collection(2, "t2")))
        row(0)
        // Releases the late question 1 result after the rebind; the row must still end with 第2题?.
        late.triggerActions()
        // Clears the scheduler hooks so that later tests use the real io scheduler.
        RxJavaPlugins.reset()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("第2题?"), texts(R.id.tvItemCommonRecordListTitle))
    }

    @Test
    fun recordListTogglesSelectionOnlyInDeleteMode() {
        // Built without a database, because only selection is checked.
        val adapter = CommonRecordListAdapter<Notes>(R.layout.item_common_record_list)
        val notes = listOf(Notes(1, "t1"), Notes(2, "t2"))
        list.adapter = adapter
        adapter.setList(notes)
        val endIcon = R.id.ivItemCommonRecordListEndIcon
        // Outside delete mode, a click on the end icon keeps icon_more and selects nothing.
        row(0).findViewById<View>(endIcon).performClick()
        assertEquals(R.mipmap.icon_more, icon(0, endIcon))
        assertTrue(adapter.getSelectedItems().isEmpty())

        // In delete mode the end icon toggles: one click selects the item and a second click
        // deselects it.
        adapter.setReadyDeleteItems(true)
        assertTrue(adapter.isReadyDeleteStatus())
        row(0).findViewById<View>(endIcon).performClick()
        assertEquals(listOf(notes[0]), adapter.getSelectedItems())
        // Only the clicked row 0 shows ke_mu_selected.
        assertEquals(listOf(R.mipmap.ke_mu_selected, R.mipmap.ke_mu_un_selected), (0..1).map { icon(it, endIcon) })
        row(0).findViewById<View>(endIcon).performClick()
        assertFalse(adapter.isItemSelected(notes[0]))
        // addSelectedItem and removeSelectedItem change the same selection that clicks do.
        adapter.addSelectedItem(notes[1])
        assertTrue(adapter.isItemSelected(notes[1]))
        adapter.removeSelectedItem(notes[1])
        assertTrue(adapter.getSelectedItems().isEmpty())
    }

    @Test
    fun keMuCategoriesToggleByTypeCode() {
        val adapter = KeMuSecondCategoryAdapter(R.layout.item_ke_mu_second_category)
        // Clearing the caller's list after assigning it checks that the adapter keeps its own
        // copy, so row 0 still starts selected.
        val given = arrayListOf(KeMuBean("1", "科目一"))
        adapter.selectedKeMuList = given
        given.clear()
        list.adapter = adapter
        adapter.setList(listOf(KeMuBean("1", "科目一"), KeMuBean("2", "科目二")))
        val categoryIcon = R.id.ivItemKeMuCategoryIcon
        // Names are expected with two leading spaces before typeDesc.
        assertEquals(listOf("  科目一", "  科目二"), texts(R.id.tvItemKeMuCategoryName))
        assertEquals(listOf(R.mipmap.ke_mu_selected, R.mipmap.ke_mu_un_selected), (0..1).map { icon(it, categoryIcon) })

        // Clicking row 1 and then row 0 selects code 2 and deselects code 1, matched by typeCode.
        row(1).performClick()
        row(0).performClick()
        assertEquals(listOf(KeMuBean("2", "科目二")), adapter.selectedKeMuList)
        assertEquals(listOf(R.mipmap.ke_mu_un_selected, R.mipmap.ke_mu_selected), (0..1).map { icon(it, categoryIcon) })
    }
}
