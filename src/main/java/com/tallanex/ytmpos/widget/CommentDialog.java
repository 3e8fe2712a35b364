/*
 * Shows a list of strings in a dialog and reports the tapped entry's text and position through a
 * SelectInter before closing. Views are bound in onCreate, so the adapter is built only when the
 * dialog is first shown. setTitle works only after that point, because mtv_title is null before
 * binding.
 */
package com.tallanex.ytmpos.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.SelectAdapter;
import com.tallanex.ytmpos.net.SelectInter;

import java.util.List;

public class CommentDialog extends Dialog {
    @InjectView(R.id.negative)
    Button mnegative;
    @InjectView(R.id.lv)
    ListView mlv;
    @InjectView(R.id.tv_title)
    TextView mtv_title;
    private Context context;
    private SelectAdapter adapter;
    private List<String> data;
    private SelectInter inter;

    public CommentDialog(Context context, int themeResId, List<String> data, SelectInter inter) {
        super(context, themeResId);
        this.context = context;
        this.data = data;
        this.inter = inter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selsect);
        ButterKnife.inject(this);
        initView();
    }

    /**
     * Dismisses first, then passes the entry to textValueListener and its index to
     * positionValueListener; position indexes data, the same list handed to the adapter.
     */
    @OnItemClick(R.id.lv)
    public void setOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        setDismiss();
        inter.textValueListener(data.get(position));
        inter.positionValueListener(position);
    }

    /**
     * Must run after ButterKnife.inject, since mlv is null until then.
     */
    private void initView() {
        adapter = new SelectAdapter(context, data);
        mlv.setAdapter(adapter);
    }

    public void setTitle(String title) {
        mtv_title.setText(title);
    }

    @OnClick(R.id.negative)
    public void negative() {
        setDismiss();
    }

    /**
     * Both the cancel button and item clicks close the dialog through here.
     */
    public void setDismiss() {
        dismiss();
    }

}
