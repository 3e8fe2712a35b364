/*
 * Lets the user pick one of two fixed POS models from a grid and hands the choice back as this
 * activity's result. onCreate sets up the top bar, registers the activity with CloseActivity and
 * InitApplication, and fills the grid from posName. A tap stores the choice as the result with
 * RESULT_OK, then finishes.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.PosTypeAdapter;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.widget.TopBarView;

public class PosTypeActivity extends BaseActivity {
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.grid_pos)
    GridView grid_pos;
    private PosTypeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_type_list);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        mTopBar.setTitle(getResources().getString(R.string.pos_type_list));
        CloseActivity.add(this);
        InitApplication.getInstance().addActivity(this);
        // The tapped position indexes this array directly, so the adapter must list the models in
        // this order. For example, position 1 gives "M35".
        final String[] posName=new String[]{"AF60/S","M35"};
        mAdapter = new PosTypeAdapter(this,posName);
        grid_pos.setAdapter(mAdapter);
        grid_pos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The caller receives "type" as the grid position (0 or 1) and "posName" as the
                // matching model name.
                intent.putExtra("type",position);
                intent.putExtra("posName",posName[position]);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

}
