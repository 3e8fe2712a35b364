/*
 * Shows the cart items passed in under "shoppingCartDatas" in a swipe-to-delete list and returns
 * the edited cart to the caller. A swipe delete zeroes the matching product's count in
 * ShopActivity.listGoods and removes the row from datas, which the adapter displays. confirmBtn
 * totals price times count and the count itself over what remains. It returns datas with both
 * totals as an OK result and finishes the activity.
 */
package com.tallanex.ytmpos.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.adapter.ShoppingCartAdapter;
import com.tallanex.ytmpos.app.CloseActivity;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.DpProduct;
import com.tallanex.ytmpos.widget.TopBarView;

import java.io.Serializable;
import java.util.List;

import menulistview.SwipeMenu;
import menulistview.SwipeMenuCreator;
import menulistview.SwipeMenuItem;
import menulistview.SwipeMenuListView;

//购物车详情
public class ShoppingCartDetial extends BaseActivity {
    @InjectView(R.id.topbar)
    TopBarView mTopBar;
    @InjectView(R.id.updata_goods_list)
    SwipeMenuListView mupdata_goods_list;
    private List<DpProduct> datas;
    @InjectView(R.id.confirmBtn)
    Button confirmBtn;
    private ShoppingCartAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_cart_detial);
        ButterKnife.inject(this);
        mTopBar.setActivity(this);
        CloseActivity.add(this);
        // 把当前activity 加入到程序activity管理中
        InitApplication.getInstance().addActivity(this);
        mTopBar.setLeftVisible(true);
        mTopBar.setTitle(getResources().getString(R.string.updata_goods));

        Intent intent = getIntent();
        // The caller must supply this extra as a serializable List of DpProduct; the cast is
        // unchecked.
        datas = (List<DpProduct>) intent.getSerializableExtra("shoppingCartDatas");
        mAdapter = new ShoppingCartAdapter(ShoppingCartDetial.this);
        // The adapter is attached only when the list is non-empty, so an empty cart leaves the
        // list view without an adapter.
        if (datas.size() > 0) {
            mAdapter.setDatas(datas);
            mupdata_goods_list.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        // Each row gets one menu item, a red 90 dp "删除" button, so menu clicks can only carry
        // index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {


                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);

                deleteItem.setTitleSize(16);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        mupdata_goods_list.setMenuCreator(creator);
        mupdata_goods_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // For index 0, each entry of ShopActivity.listGoods whose id equals the swiped
                // product's id gets its count set to 0. Then the row is removed from datas, which
                // the adapter shares, and the list is redrawn.
                switch (index) {
                    case 0:
                        for (int i = 0; i < ShopActivity.listGoods.size(); i++) {
                            if (ShopActivity.listGoods.get(i).getId().equals(datas.get(position).getId())) {
                                ShopActivity.listGoods.get(i).setTime(0);
                            }
                        }
                        datas.remove(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result: at density 2.0, 90
     * dp becomes 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @OnClick(R.id.confirmBtn)
    public void confirmBtn() {

        // Example: items priced "12.5" with count 2 and "3" with count 1 give sumPrice 28.0 and
        // timeSum 3. An item with an empty price adds nothing to sumPrice, but its count still
        // adds to timeSum.
        double sumPrice = 0.0;

        int timeSum = 0;

        for (int i = 0; i < datas.size(); i++) {
            String priceStr = datas.get(i).getPrice().toString();
            int timeInt = datas.get(i).getTime();
            if (priceStr == null || "".equals(priceStr)) {


            } else {
                Double priceDouble = Double.parseDouble(priceStr);
                double singlePrice = priceDouble * timeInt;
                sumPrice = sumPrice + singlePrice;

            }

            timeSum = timeSum + timeInt;
        }
        Intent intent = new Intent();
        intent.putExtra("updataDatas", (Serializable) datas);
        intent.putExtra("sumPrice", sumPrice);
        intent.putExtra("timeSum", timeSum);
        // -1 is Activity.RESULT_OK. The caller reads "updataDatas", "sumPrice" and "timeSum" from
        // this intent.
        setResult(-1, intent);
        finish();
    }

}
