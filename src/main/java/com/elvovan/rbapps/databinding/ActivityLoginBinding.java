/*
 * Holds typed references to every view of the activity_login layout: the username and password
 * fields, the captcha image and text, a ChipGroup with four chips, the login button, a header
 * progress bar and the surrounding layouts. It also holds a bindable LoginViewModel that the
 * layout's expressions use. The static inflate and bind overloads all pass the activity_login
 * layout id to ViewDataBinding, and the overloads without a component use DataBindingUtil's
 * default component. setViewmodel is abstract, so the concrete subclass decides how a new view
 * model marks the binding dirty and refreshes the views. Until a view model is set, getViewmodel
 * returns null.
 */
package com.elvovan.rbapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.caverock.androidsvg.SVGImageView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.elvovan.rbapps.R;
import com.elvovan.rbapps.model.login.LoginViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomTxt;

  /**
   * An SVGImageView from AndroidSVG, so the captcha is drawn from SVG content rather than from a
   * bitmap.
   */
  @NonNull
  public final SVGImageView captchaImage;

  @NonNull
  public final LinearLayout captchaLay;

  @NonNull
  public final EditText captchaTxt;

  /**
   * deProd, moro, staging and usProd are the Chip fields, presumably held inside this group.
   */
  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final Chip deProd;

  @NonNull
  public final MaterialButton loginBtn;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout mainLay;

  @NonNull
  public final Chip moro;

  @NonNull
  public final TextInputLayout passTextInput;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final ProgressBar pbHeaderProgress;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Chip staging;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final Chip usProd;

  @NonNull
  public final TextInputEditText username;

  /**
   * Written through setViewmodel in the concrete class. Reading it with getViewmodel does not
   * trigger any rebinding.
   */
  @Bindable
  protected LoginViewModel mViewmodel;

  /**
   * The subclass finds each view once and passes it in here. The fields are final, so a binding
   * always refers to the same views for its whole lifetime, and _localFieldCount sets how many
   * observable fields the base class watches.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomTxt, SVGImageView captchaImage, LinearLayout captchaLay, EditText captchaTxt,
      ChipGroup chipGroup, Chip deProd, MaterialButton loginBtn, ImageView logo,
      LinearLayout mainLay, Chip moro, TextInputLayout passTextInput, TextInputEditText password,
      ProgressBar pbHeaderProgress, ScrollView scrollView, Chip staging, TextView textView4,
      Chip usProd, TextInputEditText username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTxt = bottomTxt;
    this.captchaImage = captchaImage;
    this.captchaLay = captchaLay;
    this.captchaTxt = captchaTxt;
    this.chipGroup = chipGroup;
    this.deProd = deProd;
    this.loginBtn = loginBtn;
    this.logo = logo;
    this.mainLay = mainLay;
    this.moro = moro;
    this.passTextInput = passTextInput;
    this.password = password;
    this.pbHeaderProgress = pbHeaderProgress;
    this.scrollView = scrollView;
    this.staging = staging;
    this.textView4 = textView4;
    this.usProd = usProd;
    this.username = username;
  }

  /**
   * A concrete subclass implements this. It stores the view model in mViewmodel and schedules the
   * layout expressions to run again.
   */
  public abstract void setViewmodel(@Nullable LoginViewModel viewmodel);

  @Nullable
  public LoginViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * With attachToParent true, the root is added to parent right away. Otherwise parent only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This overload lets the caller supply a custom binding component instead of the default one.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, parent, attachToParent, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the returned root stays detached until the caller adds it somewhere,
    // for example with setContentView.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Wraps an existing activity_login view instead of inflating a new one, for when the hierarchy
   * was created elsewhere.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
