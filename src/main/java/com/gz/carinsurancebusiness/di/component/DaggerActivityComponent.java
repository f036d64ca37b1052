/*
 * Wires a presenter into each of the app's screens. Every inject overload hands its activity to a
 * matching private helper, which builds a new presenter around the RetrofitHelper from the parent
 * AppComponent and stores it with BaseInjectActivity_MembersInjector.injectMPresenter. The Builder
 * must receive both an ActivityModule and an AppComponent before build, and the constructor copies
 * them into the component's two fields through initialize. Presenters are not cached, so each
 * inject call makes a fresh one, while the Activity supplied by ActivityModule is memoized for the
 * lifetime of one component instance.
 */
package com.gz.carinsurancebusiness.di.component;

import android.app.Activity;

import com.gz.carinsurancebusiness.base.v.BaseInjectActivity_MembersInjector;
import com.gz.carinsurancebusiness.di.module.ActivityModule;
import com.gz.carinsurancebusiness.di.module.ActivityModule_ProvideActivityFactory;
import com.gz.carinsurancebusiness.mvp_p.presenter.MainPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.app.location.LocationMapSelectPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.app.login.LoginPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.app.message.MessageDetailPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.app.message.MessageHomePresneter;
import com.gz.carinsurancebusiness.mvp_p.presenter.app.message.MessageListPresneter;
import com.gz.carinsurancebusiness.mvp_p.presenter.app.qr.VerifyInpuPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.app.welcome.WelcomePresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.good.GoodListPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.good.GoodOrderPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.BusinessLicensePresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.OtherPicPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.SettleAccountsPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.ShopInfoEditPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.info.ShopInfoPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.ExpresessageCompanyPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.OrderDetailPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.order.OrderSearchPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher.VoucherEditCheckPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher.VoucherEditPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.voucher.VoucherListPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.withdraw.WithdrawPresenter;
import com.gz.carinsurancebusiness.mvp_p.presenter.shop.withdraw.WithdrawRecordPresenter;
import com.gz.carinsurancebusiness.mvp_v.MainActivity;
import com.gz.carinsurancebusiness.mvp_v.app.location.LocationMapActivity;
import com.gz.carinsurancebusiness.mvp_v.app.login.UserLoginActivity;
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageDetailActivity;
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageHomeActivity;
import com.gz.carinsurancebusiness.mvp_v.app.message.MessageListActivity;
import com.gz.carinsurancebusiness.mvp_v.app.qr.VerifyInputActivity;
import com.gz.carinsurancebusiness.mvp_v.app.welcome.WelcomeActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodListActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.good.GoodOrderActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.info.AddressSelectActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.info.BusinessLicenseActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.info.OtherPicActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.info.SettleAccountsActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.info.ShopInfoEditActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.order.ExpressageCompanyActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderDetailActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.order.OrderSearchActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherEditActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherEditCheckActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.voucher.VoucherListActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.withdraw.WithdrawActivity;
import com.gz.carinsurancebusiness.mvp_v.shop.withdraw.WithdrawRecordActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Parent component copied from the Builder in initialize. Every presenter getter below reads
   * getRetrofitHelper from it, so it must be set before any inject call, and the constructor
   * guarantees that.
   */
  private AppComponent appComponent;

  /**
   * Memoized by DoubleCheck: the first get calls ActivityModule's provideActivity, and later calls
   * return that same Activity, so one component instance answers getActivity with one object.
   */
  private Provider<Activity> provideActivityProvider;

  /**
   * Private, so instances come only from Builder.build, which has already rejected a missing
   * module or parent component. As a result initialize never reads a null field from the builder.
   */
  private DaggerActivityComponent(Builder builder) {

    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter on each call, with no caching. The RetrofitHelper comes from the parent
   * component, and checkNotNull turns a null return into a NullPointerException carrying the given
   * message instead of letting a presenter hold null. Every presenter getter down to
   * getSettleAccountsPresenter has this same shape and differs only in the presenter class.
   */
  private WelcomePresenter getWelcomePresenter() {
    return new WelcomePresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private LoginPresenter getLoginPresenter() {
    return new LoginPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private MainPresenter getMainPresenter() {
    return new MainPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private MessageHomePresneter getMessageHomePresneter() {
    return new MessageHomePresneter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private MessageListPresneter getMessageListPresneter() {
    return new MessageListPresneter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private MessageDetailPresenter getMessageDetailPresenter() {
    return new MessageDetailPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private OrderDetailPresenter getOrderDetailPresenter() {
    return new OrderDetailPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private GoodListPresenter getGoodListPresenter() {
    return new GoodListPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private ExpresessageCompanyPresenter getExpresessageCompanyPresenter() {
    return new ExpresessageCompanyPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private GoodOrderPresenter getGoodOrderPresenter() {
    return new GoodOrderPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private ShopInfoPresenter getShopInfoPresenter() {
    return new ShopInfoPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private BusinessLicensePresenter getBusinessLicensePresenter() {
    return new BusinessLicensePresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private OrderSearchPresenter getOrderSearchPresenter() {
    return new OrderSearchPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private VoucherListPresenter getVoucherListPresenter() {
    return new VoucherListPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private VoucherEditPresenter getVoucherEditPresenter() {
    return new VoucherEditPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private VoucherEditCheckPresenter getVoucherEditCheckPresenter() {
    return new VoucherEditCheckPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private ShopInfoEditPresenter getShopInfoEditPresenter() {
    return new ShopInfoEditPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private VerifyInpuPresenter getVerifyInpuPresenter() {
    return new VerifyInpuPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private LocationMapSelectPresenter getLocationMapSelectPresenter() {
    return new LocationMapSelectPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private WithdrawPresenter getWithdrawPresenter() {
    return new WithdrawPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private WithdrawRecordPresenter getWithdrawRecordPresenter() {
    return new WithdrawRecordPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private OtherPicPresenter getOtherPicPresenter() {
    return new OtherPicPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  private SettleAccountsPresenter getSettleAccountsPresenter() {
    return new SettleAccountsPresenter(
        Preconditions.checkNotNull(
            appComponent.getRetrofitHelper(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The two assignments do not depend on each other, because the Activity provider is built from
   * the module alone and never touches appComponent. Wrapping the factory in DoubleCheck defers
   * the call to provideActivity until getActivity is first used, so building the component does
   * not yet obtain the Activity.
   */
  private void initialize(final Builder builder) {

    this.provideActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    // The parent reference is stored as it is and no RetrofitHelper is fetched here, so each
    // presenter getter asks the parent again on every inject. With DaggerAppComponent as the
    // parent, those calls all return its one memoized RetrofitHelper.
    this.appComponent = builder.appComponent;
  }

  /**
   * The first call on any thread runs the module method, and DoubleCheck's locking keeps later and
   * concurrent callers on that same result.
   */
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  /**
   * Each inject overload is chosen at compile time by the static type of its argument and forwards
   * to a private helper. A reference typed only as Activity matches none of the overloads in this
   * class, so callers must pass the concrete activity type.
   */
  @Override
  public void inject(WelcomeActivity activity) {
    injectWelcomeActivity(activity);
  }

  @Override
  public void inject(UserLoginActivity activity) {
    injectUserLoginActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(MessageHomeActivity activity) {
    injectMessageHomeActivity(activity);
  }

  @Override
  public void inject(MessageListActivity activity) {
    injectMessageListActivity(activity);
  }

  @Override
  public void inject(MessageDetailActivity activity) {
    injectMessageDetailActivity(activity);
  }

  @Override
  public void inject(OrderDetailActivity activity) {
    injectOrderDetailActivity(activity);
  }

  @Override
  public void inject(GoodListActivity activity) {
    injectGoodListActivity(activity);
  }

  @Override
  public void inject(ExpressageCompanyActivity activity) {
    injectExpressageCompanyActivity(activity);
  }

  @Override
  public void inject(GoodOrderActivity activity) {
    injectGoodOrderActivity(activity);
  }

  @Override
  public void inject(ShopInfoActivity activity) {
    injectShopInfoActivity(activity);
  }

  @Override
  public void inject(BusinessLicenseActivity activity) {
    injectBusinessLicenseActivity(activity);
  }

  @Override
  public void inject(OrderSearchActivity activity) {
    injectOrderSearchActivity(activity);
  }

  @Override
  public void inject(VoucherListActivity activity) {
    injectVoucherListActivity(activity);
  }

  @Override
  public void inject(VoucherEditActivity activity) {
    injectVoucherEditActivity(activity);
  }

  @Override
  public void inject(VoucherEditCheckActivity activity) {
    injectVoucherEditCheckActivity(activity);
  }

  @Override
  public void inject(ShopInfoEditActivity activity) {
    injectShopInfoEditActivity(activity);
  }

  @Override
  public void inject(VerifyInputActivity activity) {
    injectVerifyInputActivity(activity);
  }

  @Override
  public void inject(LocationMapActivity activity) {
    injectLocationMapActivity(activity);
  }

  @Override
  public void inject(AddressSelectActivity activity) {
    injectAddressSelectActivity(activity);
  }

  @Override
  public void inject(WithdrawActivity activity) {
    injectWithdrawActivity(activity);
  }

  @Override
  public void inject(WithdrawRecordActivity activity) {
    injectWithdrawRecordActivity(activity);
  }

  @Override
  public void inject(OtherPicActivity activity) {
    injectOtherPicActivity(activity);
  }

  @Override
  public void inject(SettleAccountsActivity activity) {
    injectSettleAccountsActivity(activity);
  }

  /**
   * Sets mPresenter through the members injector declared for BaseInjectActivity, which all the
   * activities here go through. The helper returns the same object it received, and the inject
   * overloads ignore that return value. Injecting the same activity a second time replaces its
   * presenter with a newly built one.
   */
  private WelcomeActivity injectWelcomeActivity(WelcomeActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getWelcomePresenter());
    return instance;
  }

  private UserLoginActivity injectUserLoginActivity(UserLoginActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getLoginPresenter());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMainPresenter());
    return instance;
  }

  private MessageHomeActivity injectMessageHomeActivity(MessageHomeActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMessageHomePresneter());
    return instance;
  }

  private MessageListActivity injectMessageListActivity(MessageListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMessageListPresneter());
    return instance;
  }

  private MessageDetailActivity injectMessageDetailActivity(MessageDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getMessageDetailPresenter());
    return instance;
  }

  private OrderDetailActivity injectOrderDetailActivity(OrderDetailActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getOrderDetailPresenter());
    return instance;
  }

  private GoodListActivity injectGoodListActivity(GoodListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getGoodListPresenter());
    return instance;
  }

  private ExpressageCompanyActivity injectExpressageCompanyActivity(
      ExpressageCompanyActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(
        instance, getExpresessageCompanyPresenter());
    return instance;
  }

  private GoodOrderActivity injectGoodOrderActivity(GoodOrderActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getGoodOrderPresenter());
    return instance;
  }

  private ShopInfoActivity injectShopInfoActivity(ShopInfoActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getShopInfoPresenter());
    return instance;
  }

  private BusinessLicenseActivity injectBusinessLicenseActivity(BusinessLicenseActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getBusinessLicensePresenter());
    return instance;
  }

  private OrderSearchActivity injectOrderSearchActivity(OrderSearchActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getOrderSearchPresenter());
    return instance;
  }

  private VoucherListActivity injectVoucherListActivity(VoucherListActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getVoucherListPresenter());
    return instance;
  }

  private VoucherEditActivity injectVoucherEditActivity(VoucherEditActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getVoucherEditPresenter());
    return instance;
  }

  private VoucherEditCheckActivity injectVoucherEditCheckActivity(
      VoucherEditCheckActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getVoucherEditCheckPresenter());
    return instance;
  }

  private ShopInfoEditActivity injectShopInfoEditActivity(ShopInfoEditActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getShopInfoEditPresenter());
    return instance;
  }

  private VerifyInputActivity injectVerifyInputActivity(VerifyInputActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getVerifyInpuPresenter());
    return instance;
  }

  private LocationMapActivity injectLocationMapActivity(LocationMapActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getLocationMapSelectPresenter());
    return instance;
  }

  /**
   * This screen has no presenter type of its own and instead reuses getShopInfoEditPresenter. It
   * gets a fresh ShopInfoEditPresenter, separate from the one given to ShopInfoEditActivity.
   * Changing what ShopInfoEditActivity receives therefore means checking this helper too, and this
   * activity's mPresenter must accept a ShopInfoEditPresenter.
   */
  private AddressSelectActivity injectAddressSelectActivity(AddressSelectActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getShopInfoEditPresenter());
    return instance;
  }

  private WithdrawActivity injectWithdrawActivity(WithdrawActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getWithdrawPresenter());
    return instance;
  }

  private WithdrawRecordActivity injectWithdrawRecordActivity(WithdrawRecordActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getWithdrawRecordPresenter());
    return instance;
  }

  private OtherPicActivity injectOtherPicActivity(OtherPicActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getOtherPicPresenter());
    return instance;
  }

  private SettleAccountsActivity injectSettleAccountsActivity(SettleAccountsActivity instance) {
    BaseInjectActivity_MembersInjector.injectMPresenter(instance, getSettleAccountsPresenter());
    return instance;
  }

  /**
   * Collects the two required inputs. The setters may be called in any order and repeated, and the
   * last non-null value is kept.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Checks activityModule before appComponent, so when both are missing the exception names
     * ActivityModule. Unlike DaggerAppComponent's builder, neither input gets a default here.
     * Example: builder().appComponent(app).build() throws IllegalStateException whose message is
     * ActivityModule's canonical class name followed by " must be set".
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * checkNotNull rejects null at once with a NullPointerException, so a null module fails here
     * at the setter and never reaches build's IllegalStateException check.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Follows the same null rule as activityModule. The AppComponent passed here is held for as
     * long as this component lives and is the source of every RetrofitHelper handed to presenters.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
