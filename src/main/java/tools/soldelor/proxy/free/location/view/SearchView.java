/*
 * Search bar that inflates custom_search_view into itself, exposes its edit box and wires three
 * behaviours. The right button clears the text. The keyboard's search action hides the soft
 * keyboard. Each text change shows or hides that button and shows a toast once the text is longer
 * than 20 characters. Only the constructor that takes an attribute set inflates and wires
 * anything, so the fields and setHint depend on the view being created that way.
 */
package tools.soldelor.proxy.free.location.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unlimited.securevpn.freevpn.R;

public class SearchView extends RelativeLayout {
    public static final int DEFAULT_STATE = 0;
    public Context context;
    public LinearLayout rightButton;
    public EditText searchEditText;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Inflated with attachToRoot false and then added, so the inflated layout becomes a single
        // child of this view.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_search_view, this, false);
        this.addView(view);
        this.rightButton = (LinearLayout)view.findViewById(R.id.right_btn);
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.left_btn);
        ImageView imageView = (ImageView)view.findViewById(R.id.search_btn);
        this.searchEditText = (EditText)view.findViewById(R.id.edit_search);
        imageView.setImageResource(R.mipmap.ic_appmanager_clear);
        // 8, 0 and 4 are View.GONE, VISIBLE and INVISIBLE: the clear button starts gone, and once
        // text changes it only toggles between visible and invisible.
        this.rightButton.setVisibility(8);
        this.searchEditText.setVisibility(0);
        linearLayout.setVisibility(0);
        this.rightButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with length 0, which hides this button
                // again.
                SearchView.this.searchEditText.setText("");
            }
        });
        this.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 3 is the IME search action
                if (actionId == 3) {
                    // input_method is the name of the input method system service.
                    InputMethodManager inputMethodManager = (InputMethodManager)SearchView.this.context.getSystemService("input_method");
                    inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        this.searchEditText.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() > 0) {
                    SearchView.this.rightButton.setVisibility(0);
                } else {
                    SearchView.this.rightButton.setVisibility(4);
                }
                // The whole text's length is compared, so typing a 21st character shows the toast
                // as pasting does.
                if (charSequence.length() > 20) {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(SearchView.this.context, SearchView.this.context.getString(R.string.search_max_length), 0).show();
                }
            }

        });
    }

    public void setHint(String hint) {
        this.searchEditText.setHint(hint);
    }

}
