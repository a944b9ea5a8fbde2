/*
 * Lists the app's languages in a vertical RecyclerView and marks the one that matches MainConfig's
 * current language. onCreate fills the title bar, wires the back view to finish the screen, and
 * attaches a LanguageAdapter. The adapter reads two parallel string arrays from resources: display
 * names and language codes. Each bound row passes its code and the adapter to a
 * LanguageSelectListener, which becomes the row's click handler.
 */
package tools.soldelor.proxy.free.slide

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.matrix.framework.ui.activity.DarkmagicAppCompatActivity
import unlimited.securevpn.freevpn.R
import app.feedback.config.MainConfig
import app.protocol.ui.LanguageSelectListener
import vpnlib.ui.res.ext.getColorCompat

class LanguageActivity : DarkmagicAppCompatActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val name = findViewById<TextView>(R.id.tv_bar_title)
        name.text = getString(R.string.language)
        val back = findViewById<View>(R.id.view_back)
        back.setOnClickListener { this@LanguageActivity.finish() }
        val recycle = findViewById<RecyclerView>(R.id.recycler_view)
        recycle.layoutManager = LinearLayoutManager(this)
        val adapter = LanguageAdapter(this)
        recycle.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    /**
     * Row i shows names[i] and is selected by codes[i], so both arrays must list the languages in
     * the same order.
     */
    class LanguageAdapter(val context: Context) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {
        val names = context.resources.getStringArray(R.array.language_names)
        val codes = context.resources.getStringArray(R.array.language_code)
        /**
         * The count comes from codes alone, so a names array shorter than codes would throw when
         * the extra rows are bound.
         */
        override fun getItemCount(): Int {
            return codes.size
        }

        override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
            val name = names[position]
            holder.nameText.text = name
            val code = codes[position]
            // Both branches set visibility and colour because holders are reused; without the else
            // branch, a recycled row would keep the tick of the language it showed before.
            if (code == MainConfig.getInstance().currentLanguage) {
                holder.tickImage.visibility = View.VISIBLE
                holder.nameText.setTextColor(context.getColorCompat(R.color.home_green_text))
            } else {
                holder.tickImage.visibility = View.GONE
                holder.nameText.setTextColor(context.getColorCompat(R.color.account_text))
            }

            // A new listener is set on every bind, so the row always carries the code of its
            // current position.
            holder.view.setOnClickListener(LanguageSelectListener(this, code))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val inflater = LayoutInflater.from(context)
            val itemView = inflater.inflate(R.layout.layout_language_item, parent, false)
            return LanguageViewHolder(itemView)
        }

        inner class LanguageViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            val nameText: TextView = view.findViewById(R.id.tv_name)
            val tickImage: ImageView = view.findViewById(R.id.img_tick)
        }
    }

}
