package vcc.mobilenewsreader.mutilappnews.navigationmanager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Opens the app's screens in the activity's container, ADD keeping the screen below, REPLACE
 * taking its place, and goes back through them.
 */
class NavigationManager(private val activity: FragmentActivity, private val containerId: Int) {
    enum class LayoutType {
        ADD, REPLACE
    }

    fun openFragment(fragment: Fragment, addToBackStack: Boolean, layoutType: LayoutType) {
        val transaction = activity.supportFragmentManager.beginTransaction()
        if (layoutType == LayoutType.ADD) {
            transaction.add(containerId, fragment)
        } else {
            transaction.replace(containerId, fragment)
        }
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.simpleName)
        transaction.commit()
    }

    /** A screen shown over the current one, the same way as openFragment. */
    fun openDialogFragment(fragment: Fragment, addToBackStack: Boolean, layoutType: LayoutType) {
        openFragment(fragment, addToBackStack, layoutType)
    }

    /** Closes the top screen; at the first screen it closes the app. */
    fun goBack() {
        val manager = activity.supportFragmentManager
        if (manager.backStackEntryCount > 0) manager.popBackStack() else activity.finish()
    }

    fun getCurrentFragment(): Fragment? = activity.supportFragmentManager.findFragmentById(containerId)
}
