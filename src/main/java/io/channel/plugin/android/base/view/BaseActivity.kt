/*
 * Base activity that inflates its ViewBinding by reflection from the generic type argument, wraps
 * the binding root in an ActivityFrameView that carries navigation and progress UI, and sets that
 * frame as the content. onCreate binds an appearance listener that recreates the activity, then
 * calls the subclass hook onActivityCreate. Only when that hook returns true does it subscribe to
 * global Action events; otherwise it finishes with no animation. Every finish variant goes through
 * finish(), which picks its exit animation from outTransition, so the transition must be set
 * before finish() runs. Lifecycle states are posted on RxBus with the activity's hashCode, and
 * onDestroy releases the presenter, the subscription and all bound binders.
 */
package io.channel.plugin.android.base.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.dordavel.channel.plugin.android.R
import com.dordavel.channel.plugin.android.activity.base.ActivityFrameView
import com.dordavel.channel.plugin.android.activity.base.navigation.GlobalNavigation
import com.dordavel.channel.plugin.android.activity.base.navigation.OnGlobalNavigationButtonClickListener
import com.dordavel.channel.plugin.android.bind.BindAction
import com.dordavel.channel.plugin.android.bind.BinderCollection
import com.dordavel.channel.plugin.android.bind.BinderController
import com.dordavel.channel.plugin.android.enumerate.ActionType
import com.dordavel.channel.plugin.android.enumerate.Transition
import com.dordavel.channel.plugin.android.global.Action
import com.dordavel.channel.plugin.android.global.RxBus
import com.dordavel.channel.plugin.android.selector.SocketSelector
import com.dordavel.channel.plugin.android.util.draw.Display
import com.dordavel.rx.Subscription
import io.channel.plugin.android.base.contract.BaseActivityContract
import io.channel.plugin.android.base.contract.BasePresenterContract
import io.channel.plugin.android.extension.bind
import io.channel.plugin.android.extension.setDarkStatusBarIcons
import io.channel.plugin.android.extension.setLightStatusBarIcons
import io.channel.plugin.android.selector.ColorSelector
import io.channel.plugin.android.socket.SocketManager
import io.channel.plugin.android.store.AppearanceStore
import io.channel.plugin.android.util.ClassUtils
import io.channel.plugin.android.util.ThemeUtils
import io.channel.plugin.android.view.video.model.ActivityLifecycleBus
import io.channel.plugin.android.view.video.model.ActivityLifecycleState

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity(), ViewBinder<T>, BaseActivityContract, BinderController, OnGlobalNavigationButtonClickListener {

  open val presenter: BasePresenterContract? = null
  /**
   * Holds bindings registered through bind(this, ...), such as the appearance listener from
   * onCreate; onDestroy unbinds them all.
   */
  override val binderCollection: BinderCollection = BinderCollection()

  final override fun getContext(): Context = this

  /**
   * Built on first access with this activity as its context; navigation and the progress methods
   * all delegate to it.
   */
  private val activityFrameView: ActivityFrameView by lazy { ActivityFrameView(context) }
  val navigation: GlobalNavigation
    get() = activityFrameView.navigation

  private var actionSubscription: Subscription? = null
  /**
   * Read by exitAnimOfFinish when finish() runs; the default slides out to the right.
   */
  private var outTransition: Transition = Transition.SLIDE_FROM_RIGHT

  // Inflates the binding through the static inflate(LayoutInflater) of the generic binding class
  final override fun getBinding(): T = lazyBinding

  /**
   * Resolved on first access of binding in onCreate; the !! throws if ClassUtils.getGenericClass
   * returns null, and invoke gets a null receiver because inflate is static.
   */
  private val lazyBinding: T by lazy {
    val clazz = ClassUtils.getGenericClass(javaClass, ViewBinding::class.java)!!
    val inflate = clazz.getMethod("inflate", LayoutInflater::class.java)
    return@lazy inflate.invoke(null, layoutInflater) as T
  }

  /**
   * The enter animation for the activity revealed underneath is the idle resource, whatever
   * outTransition is.
   */
  private val enterAnimOfFinish: Int get() {
    return R.anim.ch_plugin_idle
  }

  /**
   * NONE and SLIDE_FROM_BOTTOM have their own exit animations; any other value, including the
   * default SLIDE_FROM_RIGHT, slides out to the right.
   */
  private val exitAnimOfFinish: Int get() = when (outTransition) {
    Transition.NONE -> R.anim.ch_plugin_idle
    Transition.SLIDE_FROM_BOTTOM -> R.anim.ch_plugin_slide_out_bottom
    else -> R.anim.ch_plugin_slide_out_right
  }

  override fun finish() {
    super.finish()
    // Called after super.finish() so the override applies to this finishing transition.
    overridePendingTransition(enterAnimOfFinish, exitAnimOfFinish)
  }

  override fun finish(resultCode: Int) {
    setResult(resultCode)
    finish()
  }

  /**
   * outTransition is stored before finish() so that exitAnimOfFinish picks it up.
   */
  override fun finish(resultCode: Int, transition: Transition) {
    setResult(resultCode)
    outTransition = transition
    finish()
  }

  override fun finish(transition: Transition) {
    outTransition = transition
    finish()
  }

  fun getInt(key: String): Int? {
    // Int.MIN_VALUE marks a missing extra, so an extra that really holds Int.MIN_VALUE also reads
    // as null; a null intent gives null as well.
    val value = intent?.getIntExtra(key, Int.MIN_VALUE)
    return if (value != Int.MIN_VALUE) value else null
  }

  fun getString(key: String): String? {
    return intent?.getStringExtra(key)
  }

  override fun hideProgress() {
    activityFrameView.hideProgress()
  }

  fun initNavigation(): GlobalNavigation {
    return initNavigation(false)
  }

  /**
   * Shows the navigation bar, routes its buttons to onButtonClick and switches the status bar to
   * the themed color.
   */
  fun initNavigation(isFloating: Boolean): GlobalNavigation {
    navigation.apply {
      visibility = View.VISIBLE
      setButtonClickListener(this@BaseActivity)
    }
    activityFrameView.setFloating(isFloating)
    setThemedStatusBarColor(true)
    return navigation
  }

  /**
   * Subclass setup hook run from onCreate after the content is set; returning false finishes with
   * no animation and skips the Action subscription.
   */
  abstract fun onActivityCreate(savedInstanceState: Bundle?): Boolean

  override fun onButtonClick(button: GlobalNavigation.Button?) {
    when (button) {
      GlobalNavigation.Button.EXIT -> Action.invoke(ActionType.EXIT)
      GlobalNavigation.Button.BACK -> onBackPressed()
      else -> {
        // No-op
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Any appearance change recreates the activity; binding under BIND_APPEARANCE puts the
    // listener in binderCollection, so onDestroy unbinds it.
    AppearanceStore.get().appearance.attach {
      recreate()
    }.bind(this, BindAction.BIND_APPEARANCE)

    // Reading binding here triggers the reflective inflate before the frame becomes the content.
    activityFrameView.setContentView(binding.root)
    setContentView(activityFrameView)
    // Starts with the unthemed status bar color; initNavigation later switches it to the themed
    // one.
    setThemedStatusBarColor(false)

    if (onActivityCreate(savedInstanceState)) {
      // Kept so that onDestroy can unsubscribe; EXIT and SHUTDOWN actions then close this
      // activity.
      actionSubscription = Action.observable().subscribe { handleBaseActions(it) }
    } else {
      finish(Transition.NONE)
    }

  }

  override fun onDestroy() {
    super.onDestroy()
    // The hashCode lets bus listeners tell this activity instance apart.
    RxBus.post(ActivityLifecycleBus(ActivityLifecycleState.DESTROYED, hashCode()))
    presenter?.release()
    actionSubscription?.unsubscribe()
    binderCollection.unbindAll()
  }

  override fun onResume() {
    super.onResume()
    RxBus.post(ActivityLifecycleBus(ActivityLifecycleState.RESUMED, hashCode()))
    // Reconnects the socket on each resume, but only when the display is not locked and
    // SocketSelector.isIdle() is true.
    if (!Display.isLocked() && SocketSelector.isIdle()) {
      SocketManager.get().connect()
    }
  }

  open fun setOutTransition(outTransition: Transition) {
    this.outTransition = outTransition
  }

  /**
   * EXIT slides out to the bottom and SHUTDOWN closes with no animation; subclasses may override
   * this to handle more types.
   */
  open fun handleBaseActions(actionType: ActionType) {
    when (actionType) {
      ActionType.EXIT -> finish(Transition.SLIDE_FROM_BOTTOM)
      ActionType.SHUTDOWN -> finish(Transition.NONE)
      else -> {
        // No-op
      }
    }
  }

  fun setThemedStatusBarColor(isThemed: Boolean) {
    setThemedStatusBarColor(ColorSelector.getStatusBarColor(context, isThemed))
  }

  private fun setThemedStatusBarColor(color: Int) {
    window.statusBarColor = color
    // The icon style follows ThemeUtils.isShownInDarkTheme, not the color that was just set.
    if (ThemeUtils.isShownInDarkTheme(context)) {
      window.setDarkStatusBarIcons()
    } else {
      window.setLightStatusBarIcons()
    }
  }

  override fun showProgress() {
    activityFrameView.showProgress(null)
  }

  override fun showProgress(message: String?) {
    activityFrameView.showProgress(message)
  }

}
