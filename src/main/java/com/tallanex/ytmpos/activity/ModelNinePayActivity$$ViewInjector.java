/*
 * Binds the views of ModelNinePayActivity's layout to its fields and wires their clicks. inject
 * looks up each view by id in the source and casts it to the field's type. For the six payment
 * rows and the next button, it also attaches a listener that calls the matching activity method.
 * reset clears the same fifteen fields. inject has to run after the activity's layout is set,
 * because every lookup is required.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class ModelNinePayActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails if the id is not found in source. The description string
   * names the field, and the method if there is one, so that the failure says which binding broke.
   */
  public static void inject(ButterKnife.Finder finder, final ModelNinePayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");
    target.mTopBar = (TopBarView) view;
    // The listener closes over the final target and calls setCard on every click. The click
    // listeners for the other payment rows below follow the same pattern.
    view = finder.findRequiredView(source, R.id.rl_card, "field 'rl_card' and method 'setCard'");
    target.rl_card = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setCard();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_weixin, "field 'rl_weixin' and method 'setWeiXin'");
    target.rl_weixin = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setWeiXin();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_zhifubao, "field 'rl_zhifubao' and method 'setZhiFuBao'");
    target.rl_zhifubao = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setZhiFuBao();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_linedown, "field 'rl_linedown' and method 'setLineDown'");
    target.rl_linedown = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setLineDown();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_quicklypay, "field 'rl_quicklypay' and method 'setQuicklyPay'");
    target.rl_quicklypay = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setQuicklyPay();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_flashpay, "field 'rl_flashpay' and method 'setFlashPay'");
    target.rl_flashpay = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setFlashPay();
        }
      });
    // The six dot images get only field bindings and no listeners; changeBg in the activity
    // switches them between blue and gray.
    view = finder.findRequiredView(source, R.id.card_dot, "field 'card_dot'");
    target.card_dot = (ImageView) view;
    view = finder.findRequiredView(source, R.id.weixin_dot, "field 'weixin_dot'");
    target.weixin_dot = (ImageView) view;
    view = finder.findRequiredView(source, R.id.zhifubao_dot, "field 'zhifubao_dot'");
    target.zhifubao_dot = (ImageView) view;
    view = finder.findRequiredView(source, R.id.linedown_dot, "field 'linedown_dot'");
    target.linedown_dot = (ImageView) view;
    view = finder.findRequiredView(source, R.id.quicklypay_dot, "field 'quicklypay_dot'");
    target.quicklypay_dot = (ImageView) view;
    view = finder.findRequiredView(source, R.id.flashpay_dot, "field 'flashpay_dot'");
    target.flashpay_dot = (ImageView) view;
    // Tapping the next button goes to toNext, which acts on whichever payment row was last tapped.
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'toNext'");
    target.nextBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toNext();
        }
      });
    view = finder.findRequiredView(source, R.id.pay_money, "field 'pay_money'");
    target.pay_money = (TextView) view;
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds references to the bound
   * views.
   */
  public static void reset(ModelNinePayActivity target) {
    target.mTopBar = null;
    target.rl_card = null;
    target.rl_weixin = null;
    target.rl_zhifubao = null;
    target.rl_linedown = null;
    target.rl_quicklypay = null;
    target.rl_flashpay = null;
    target.card_dot = null;
    target.weixin_dot = null;
    target.zhifubao_dot = null;
    target.linedown_dot = null;
    target.quicklypay_dot = null;
    target.flashpay_dot = null;
    target.nextBtn = null;
    target.pay_money = null;
  }
}
