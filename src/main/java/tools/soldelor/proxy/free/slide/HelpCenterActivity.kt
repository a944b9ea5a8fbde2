/*
 * Shows a help center as a list of questions, each expandable to one answer, built from two
 * parallel string resource arrays and handed to a TreeAdapter on a vertical recycler. When an
 * array is empty or the two lengths differ, the user gets a toast and the activity finishes before
 * any view is set up. The back view closes the screen, and the contact view opens
 * FeedbackActivity.
 */
package tools.soldelor.proxy.free.slide

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.faq.model.AnswerNode
import app.faq.model.QuestionNode
import app.location.view.tree.adapter.TreeAdapter
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import tools.soldelor.proxy.free.home.view.WrapRecyclerView
import tools.soldelor.proxy.free.location.view.treerecyclerview.adpater.TreeRecyclerType
import unlimited.securevpn.freevpn.R

class HelpCenterActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.view_back -> {
                finish()
            }
            R.id.tv_contact -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
        }
    }

    lateinit var recyclerView: WrapRecyclerView

    /**
     * The adapter is built with the expanding tree type when the activity is constructed and is
     * attached to the recycler in onCreate.
     */
    val treeAdapter = TreeAdapter(TreeRecyclerType.SHOW_EXPAND, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = getQuestions()
        // Finishing here happens before the title, listeners and adapter are set, so no partly
        // built screen is shown.
        if (list.isNullOrEmpty()) {
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_bar_title).text = getString(R.string.help_center)
        findViewById<View>(R.id.view_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_contact).setOnClickListener(this)
        recyclerView = findViewById(R.id.rv_content)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = treeAdapter

        // AppUtils.createItems turns the question list into adapter items, which go into the
        // adapter's item manager for display.
        val data = AppUtils.createItems(list, null)
        treeAdapter.itemManager.addItems(data)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_help_center
    }

    /**
     * Returns null after a toast when the resources are unusable; otherwise it returns one
     * QuestionNode per title, each holding exactly one AnswerNode.
     */
    private fun getQuestions(): ArrayList<QuestionNode>? {
        val list = ArrayList<QuestionNode>()
        val titles = resources.getStringArray(R.array.question)
        val answers = resources.getStringArray(R.array.answer)
        if (titles.isNullOrEmpty() || answers.isNullOrEmpty()) {
            Toast.makeText(this, "Local Src Error .", Toast.LENGTH_SHORT).show()
            return null
        }
        val len = titles.size
        // Questions and answers pair by index, so 3 titles with 2 answers fail here with a toast
        // and null.
        if (len != answers.size) {
            Toast.makeText(this, "question not equal answer length .", Toast.LENGTH_SHORT).show()
            return null
        }
        for (loop in 0 until len) {
            val question = QuestionNode()
            // Only the first question starts expanded.
            question.expanded = loop == 0
            // String.replace swaps every literal %s for the app name; this is not formatting, so
            // any other specifier stays as written.
            question.title = titles[loop].replace("%s", getString(R.string.app_name))
            val dataList = ArrayList<AnswerNode>()
            val bean = AnswerNode()
            bean.text = answers[loop].replace("%s", getString(R.string.app_name))
            dataList.add(bean)
            question.answers = dataList
            list.add(question)
        }
        return list
    }
}
