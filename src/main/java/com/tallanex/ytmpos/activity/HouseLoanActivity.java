/*
 * Shows the terms of one loan kind (house, car or life), chosen by the "display" intent extra.
 * onCreate points poemArray01/poemArray02 at the matching pair of text arrays: amount and monthly
 * rate, then applicant requirements. Two TextSwitchers show the entries at index state - 1. For
 * house loans a radio group moves state between 1 and 3 and slides in the matching texts. For car
 * and life loans the group is hidden, so state stays 1. apply opens PersonalActivity with the
 * display code and the checked radio's label.
 */
package com.tallanex.ytmpos.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.widget.AreaDialog;
import com.tallanex.ytmpos.widget.TopBarView;

public class HouseLoanActivity extends BaseActivity {

	@InjectView(R.id.order_radioGroup)
	RadioGroup mRadioGroup;

	@InjectView(R.id.text_swicher01)
	TextSwitcher mTextSwicher01;

	@InjectView(R.id.text_swicher02)
	TextSwitcher mTextSwicher02;

	@InjectView(R.id.topbar)
	TopBarView mTopBar;

	@InjectView(R.id.apply)
	Button mApplicant;

	private AreaDialog dialog;
	@InjectView(R.id.radio_unpaid)
	RadioButton radio_unpaid;
	@InjectView(R.id.radio_obligation)
	RadioButton radio_obligation;
	@InjectView(R.id.radio_completed)
	RadioButton radio_completed;

	@InjectView(R.id.loan_hide)
	Button btnHideButton;

	private Context mContext = HouseLoanActivity.this;
	/**
	 * Values the "display" extra is compared against in onCreate.
	 */
	private final int HOUSE_PLAY = 1, CAR_PLAY = 2, LIFE_PLAY = 3;
	/**
	 * 1-based index into the poem arrays. The radio listener sets 1, 2 or 3 for unpaid, obligation
	 * and completed, and every read subtracts 1.
	 */
	private int state = 1;
	private int display = 1;
	private final String HOUSE_LOAN = "A", CAR_LOAN = "B", LIFE_LOAN = "C";
	/**
	 * Both arrays are assigned in onCreate and read with the same index, so each selected pair
	 * must be the same length.
	 */
	private String[] poemArray01;
	private String[] poemArray02;
	/**
	 * Three house tiers, each listing an amount range and a monthly rate. The order matches the
	 * three radio buttons, so state 3 shows index 2.
	 */
	private String[] houseArray01 = {"额度：2-15万\n月综合费率：1.22%-2.22%\n",
			"额度：3-50万\n月综合费率：0.92%-1.32%\n", "额度：10-1500万\n月综合费率：0.89%\n"};
	private String[] houseArray02 = {"1.申请人年龄：21-55周岁\n" + "2.本按揭房还款满6个月",
			"1.申请人年龄：25到55周岁\n" + "2.持有房产证\n"
					+ "3.本地按揭房，还款超过6次或者还款已超过12次，结清在12个月以内的全款房",
			"1.年龄：25-55周岁\n" + "2.申请人是产权人\n" + "3.全款公寓住房全款公寓住房\n" + "4.持有房产证\n"
					+ "5.价格30万以上"};
	/**
	 * Car and life arrays hold one entry each. Index 0 is the only valid one, which the hidden
	 * radio group keeps state on.
	 */
	private String[] carArray01 = {"额度：2-15万\n月综合费率：1.22%-2.22%\n"
	};
	private String[] carArray02 = {"1.申请人年龄：21-55周岁\n"
					+ "2.名下有全款车\n" + "3.二手车过户满3个月\n" + "4.有交强险和一种商业险"};
	private String[] lifeArray01 = {"额度：最高年缴保费30万，最高可贷50万\n月综合费率：0.92%-2.22%\n"
			};
	private String[] lifeArray02 = {"1.寿险保单的投保人\n" + "2.保费在2400以上\n" + "3.传统型、分红型保单购买时间满半年。万能型保单购买时间满两年\n"
			};

	/**
	 * Maps message ids to UI actions: show the progress dialog, dismiss it, or show a long toast
	 * with arg1 as its text argument.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				case R.id.ui_show_dialog:
					// Guards the show calls so they run only while the context field is set.
					if (mContext != null) {
						HProgress.show(mContext, null);
					}
					break;

				case R.id.ui_dismiss_dialog:
					HProgress.dismiss();
					break;

				case R.id.ui_show_text:
					if (mContext != null) {
						AppToast.showLongText(mContext, msg.arg1);
					}
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.houseloan_layout);
		// Must follow setContentView, because the views are looked up in the inflated layout.
		// Every field use below depends on it.
		ButterKnife.inject(this);

		mTopBar.setActivity(this);
		InitApplication.getInstance().addActivity(this);
		mTopBar.setLeftVisible(true);

		// An intent without the extra falls back to HOUSE_PLAY.
		display = getIntent().getIntExtra("display", HOUSE_PLAY);

		switch (display) {
			case HOUSE_PLAY:
				mTopBar.setTitle(getResources().getString(R.string.house_loan));
				poemArray01 = houseArray01;
				poemArray02 = houseArray02;
				break;
			case CAR_PLAY:
				mTopBar.setTitle(getResources().getString(R.string.car_loan));
				// With a single entry there is nothing to switch, so the group is hidden. The
				// extra button shows the loan name in its place.
				mRadioGroup.setVisibility(View.GONE);
				btnHideButton.setVisibility(View.VISIBLE);
				btnHideButton.setText(getResources().getString(R.string.car_loan));
				poemArray01 = carArray01;
				poemArray02 = carArray02;
				break;
			case LIFE_PLAY:
				mTopBar.setTitle(getResources().getString(R.string.life_loan));
				mRadioGroup.setVisibility(View.GONE);
				btnHideButton.setVisibility(View.VISIBLE);
				btnHideButton.setText(getResources().getString(R.string.life_loan));
				poemArray01 = lifeArray01;
				poemArray02 = lifeArray02;
				break;
		}

		radio_unpaid.isChecked();

		// The listener is attached first. setTextSwicher then shows the texts for the starting
		// state 1.
		setRadioGroup();
		setTextSwicher();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@OnClick(R.id.apply)
	void apply() {
		Intent intent = new Intent(this, PersonalActivity.class);
		RadioButton radio = (RadioButton) mRadioGroup
				.findViewById(mRadioGroup.getCheckedRadioButtonId());
		String title = radio.getText().toString();
		intent.putExtra("display", display);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	private void setTextSwicher() {
		// A TextSwitcher needs its factory before setText, because the factory builds the two
		// TextViews it alternates between.
		mTextSwicher01.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				TextView tv = new TextView(HouseLoanActivity.this);
				tv.setTextColor(getResources().getColor(R.color.main_content));
				return tv;
			}
		});

		// The animations are set only after this call, so the first text appears without sliding.
		// Later changes from the radio listener slide.
		mTextSwicher01.setText(poemArray01[state - 1]);

		mTextSwicher01.setInAnimation(AnimationUtils.loadAnimation(mContext,
				android.R.anim.slide_in_left));
		mTextSwicher01.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				android.R.anim.slide_out_right));

		mTextSwicher02.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				TextView tv = new TextView(HouseLoanActivity.this);
				tv.setTextColor(getResources().getColor(R.color.main_content));
				return tv;
			}
		});

		mTextSwicher02.setText(poemArray02[state - 1]);

		mTextSwicher02.setInAnimation(AnimationUtils.loadAnimation(mContext,

		android.R.anim.slide_in_left));
		mTextSwicher02.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				android.R.anim.slide_out_right));

	}

	private void setRadioGroup() {
		// Tapping radio_obligation, for example, sets state to 2, turns that button white and the
		// other two main_content. Both switchers then slide to index 1. An unknown id leaves state
		// unchanged and re-shows the current texts.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.radio_unpaid:
						state = 1;
						radio_unpaid.setTextColor(Color.WHITE);
						radio_obligation.setTextColor(getResources().getColor(R.color.main_content));
						radio_completed.setTextColor(getResources().getColor(R.color.main_content));
						break;
					case R.id.radio_obligation:
						state = 2;
						radio_obligation.setTextColor(Color.WHITE);
						radio_unpaid.setTextColor(getResources().getColor(R.color.main_content));
						radio_completed.setTextColor(getResources().getColor(R.color.main_content));
						break;
					case R.id.radio_completed:
						state = 3;
						radio_unpaid.setTextColor(getResources().getColor(R.color.main_content));
						radio_obligation.setTextColor(getResources().getColor(R.color.main_content));
						radio_completed.setTextColor(Color.WHITE);
						break;
					default:
						break;
				}
				mTextSwicher01.setText(poemArray01[state - 1]);
				mTextSwicher02.setText(poemArray02[state - 1]);
			}
		});
	}
}
