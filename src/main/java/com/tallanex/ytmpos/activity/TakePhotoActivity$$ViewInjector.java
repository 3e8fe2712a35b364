/*
 * Binds TakePhotoActivity's views and click handlers. inject looks up fourteen views in source
 * through the finder and stores each one in the matching field of target. It attaches click
 * listeners to thirteen of them, each forwarding to a method on target. reset clears the same
 * fourteen fields. Every lookup is required, so inject can only succeed after the activity's
 * layout is in place.
 */
package com.tallanex.ytmpos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tallanex.ytmpos.R;
import com.tallanex.ytmpos.widget.TopBarView;

public class TakePhotoActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its quoted description when the id is absent from
   * source. A layout missing any of these views therefore stops injection at that view, leaving
   * the fields bound before it already set.
   */
  public static void inject(ButterKnife.Finder finder, final com.tallanex.ytmpos.activity.TakePhotoActivity target, Object source) {
    View view;
    // The top bar is the only view bound here without a click listener.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopBar'");

    target.mTopBar = (TopBarView) view;

    view = finder.findRequiredView(source, 2131624506, "field 'mphoto_one' and method 'photo_one'");

    target.mphoto_one = (ImageView) view;

    // Each listener captures target, so a tap on this thumbnail calls photo_one with the tapped
    // view. The five thumbnails below repeat this pattern with their own methods.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.photo_one(p0);
      }
    });

    view = finder.findRequiredView(source, 2131624508, "field 'mphoto_two' and method 'photo_two'");

    target.mphoto_two = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.photo_two(p0);
      }
    });

    view = finder.findRequiredView(source, 2131624511, "field 'mphoto_three' and method 'photo_three'");

    target.mphoto_three = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.photo_three(p0);
      }
    });

    view = finder.findRequiredView(source, 2131624514, "field 'mphoto_fore' and method 'photo_four'");

    target.mphoto_fore = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.photo_four(p0);
      }
    });

    view = finder.findRequiredView(source, 2131624517, "field 'mphoto_five' and method 'photo_five'");

    target.mphoto_five = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.photo_five(p0);
      }
    });

    view = finder.findRequiredView(source, 2131624520, "field 'mphoto_six' and method 'photo_six'");

    target.mphoto_six = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.photo_six(p0);
      }
    });

    // From here the six capture buttons forward to methods that take no arguments, so the tapped
    // view is not passed on.
    view = finder.findRequiredView(source, 2131624507, "field 'mTakePhotoOne' and method 'takePicOne'");

    target.mTakePhotoOne = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.takePicOne();
      }
    });

    view = finder.findRequiredView(source, 2131624509, "field 'mTakePhotoTwo' and method 'takePicTwo'");

    target.mTakePhotoTwo = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.takePicTwo();
      }
    });

    view = finder.findRequiredView(source, 2131624512, "field 'mTakePhotoThree' and method 'takePicThree'");

    target.mTakePhotoThree = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.takePicThree();
      }
    });

    // The five binding comes before the fore binding. Each lookup is independent, so this order
    // does not change any field.
    view = finder.findRequiredView(source, 2131624518, "field 'mTakePhotoFive' and method 'takePicFive'");

    target.mTakePhotoFive = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.takePicFive();
      }
    });

    view = finder.findRequiredView(source, 2131624515, "field 'mTakePhotoFore' and method 'takePicFore'");

    target.mTakePhotoFore = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.takePicFore();
      }
    });

    view = finder.findRequiredView(source, 2131624521, "field 'mTakePhotoSix' and method 'takePicSix'");

    target.mTakePhotoSix = (ImageView) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.takePicSix();
      }
    });

    // The finish control is cast to Button, so a different widget type at this id makes the cast
    // throw.
    view = finder.findRequiredView(source, 2131624522, "field 'mTakePhotoConpleteBtn' and method 'conplete'");

    target.mTakePhotoConpleteBtn = (Button) view;

    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
          android.view.View p0
      ) {
        target.conplete();
      }
    });

  }

  /**
   * Sets every field that inject filled back to null, so the activity no longer holds its views.
   * It does not remove the click listeners, which still reference target.
   */
  public static void reset(com.tallanex.ytmpos.activity.TakePhotoActivity target) {
    target.mTopBar = null;

    target.mphoto_one = null;

    target.mphoto_two = null;

    target.mphoto_three = null;

    target.mphoto_fore = null;

    target.mphoto_five = null;

    target.mphoto_six = null;

    target.mTakePhotoOne = null;

    target.mTakePhotoTwo = null;

    target.mTakePhotoThree = null;

    target.mTakePhotoFive = null;

    target.mTakePhotoFore = null;

    target.mTakePhotoSix = null;

    target.mTakePhotoConpleteBtn = null;

  }
}
