package app.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.purchase.ViewClickListener
import com.solnerix.driverlicense.DriverLicenseActivity
import com.solnerix.driverlicense.R
import kotlin.jvm.internal.Ref

/**
 * The answer sheet, shown under the page in mode 1. The answer to the current page's question is
 * picked with the radio buttons (one answer, saved as 1 to 5) or, with the switch on, with the
 * check boxes (several answers, saved as digits in box order), and kept per question key
 * ("Q" + number) in SharedPreferences.
 */
class SettingsFragment : Fragment() {

    companion object {
        /**
         * The switch: false shows the radio buttons, true the check boxes.
         */
        @JvmField
        var checked: Boolean = false

        /**
         * The same file DeleteConfirmedAction clears; both must use this name.
         */
        const val PREFS_NAME = "AnswerMain"

        /**
         * Index i holds answer i + 1; the order must match the saved values 1 to 5.
         */
        private val RADIO_IDS = intArrayOf(R.id.answerRadio1, R.id.answerRadio2, R.id.answerRadio3, R.id.answerRadio4, R.id.answerRadio5)
        private val CHECK_IDS = intArrayOf(R.id.answerCheck1, R.id.answerCheck2, R.id.answerCheck3, R.id.answerCheck4, R.id.answerCheck5)

        /**
         * The book's 1000 questions spread over its pages: page index 0 holds question 1.
         */
        @JvmStatic
        fun questionNumber(pageIndex: Int): Int = pageIndex * 1000 / DriverLicenseActivity.totalPages + 1
    }

    /**
     * The current question's key and number, shared with the answer listeners.
     */
    val questionKey = Ref.ObjectRef<String>()
    val answerNum = Ref.IntRef()
    /**
     * Null before onViewCreated and after onDestroyView; refreshPage does nothing then.
     */
    var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.settings_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        val prefs = view.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // !! throws if the layout lacks any of the five buttons.
        val radios = RADIO_IDS.map { view.findViewById<RadioButton>(it)!! }
        for (i in radios.indices) {
            // Every radio listener gets all five buttons plus its own index i.
            radios[i].setOnClickListener(
                RadioAnswerClickListener(radios[0], radios[1], radios[2], radios[3], radios[4], prefs, questionKey, this, view, i)
            )
        }

        val boxes = CHECK_IDS.map { view.findViewById<CheckBox>(it)!! }
        // One listener, created with index 0, serves all five boxes.
        val boxListener = CheckBoxAnswerClickListener(boxes[0], boxes[1], boxes[2], boxes[3], answerNum, boxes[4], prefs, questionKey, this, view, 0)
        for (box in boxes) {
            box.setOnClickListener(boxListener)
        }

        val switch = view.findViewById<CompoundButton>(R.id.answerSwitch)!!
        // Set before the listener is attached, so restoring the state does not fire it.
        switch.isChecked = checked
        switch.setOnCheckedChangeListener(SettingCheckedListener(this, view))

        // The erase button asks first; DeleteConfirmedAction clears the answers.
        val controller = (requireActivity() as DriverLicenseActivity).controller
        val eraseButton = view.findViewById<View>(R.id.eraseButton)!!
        eraseButton.setOnClickListener(ViewClickListener(2, eraseButton, controller))

        // rootView is already set, so this fills the question and its saved answer at once.
        refreshPage(false)
    }

    override fun onDestroyView() {
        // Cleared so a later refreshPage returns early instead of touching a dead view.
        rootView = null
        super.onDestroyView()
    }

    /**
     * Takes the question of the current page and shows its saved answer. The activity passes false;
     * the flag changes nothing here.
     */
    fun refreshPage(@Suppress("UNUSED_PARAMETER") reload: Boolean) {
        val view = rootView ?: return
        // With 250 pages, index 10 gives 10 × 1000 / 250 + 1 = 41 (integer division). It throws
        // ArithmeticException while totalPages is 0.
        val number = questionNumber(DriverLicenseActivity.currentPageIndex)
        answerNum.element = number
        questionKey.element = "Q$number"
        applySettings(view)
    }

    /**
     * Shows the answer row the switch picks and the saved answer of the current question in it.
     */
    fun applySettings(view: View) {
        val radioGroup = view.findViewById<RadioGroup>(R.id.answerRadioGroup)!!
        val checkRow = view.findViewById<View>(R.id.answerCheckRow)!!
        radioGroup.visibility = if (checked) View.GONE else View.VISIBLE
        checkRow.visibility = if (checked) View.VISIBLE else View.GONE

        // Before the first refreshPage there is no key, so only the row visibility changes.
        val key = questionKey.element ?: return
        view.findViewById<TextView>(R.id.answerQuestion)!!.text = view.context.getString(R.string.answer_question, answerNum.element)
        // 0 means no saved answer.
        val saved = view.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0)

        // One answer (1 to 5) checks its radio button; anything else leaves none checked.
        if (saved in 1..5) {
            radioGroup.check(RADIO_IDS[saved - 1])
        } else {
            radioGroup.clearCheck()
        }
        // Several answers are digits in box order, e.g. 13 for the first and the third box.
        val digits = if (saved > 0) saved.toString() else ""
        for (i in CHECK_IDS.indices) {
            // '1' + i is the digit for box i; saved 13 checks boxes 0 and 2. A single answer such
            // as 3 also checks the third box.
            view.findViewById<CheckBox>(CHECK_IDS[i])!!.isChecked = digits.contains('1' + i)
        }
    }
}
