/*
 * Sets up the app's one screen. NavigationManager places fragments into the container view, and
 * Toolkit starts the ads SDK each time the activity is created. The first zone is added only when
 * there is no saved state, because after recreation the fragment manager restores the earlier
 * fragments, and adding the zone again would stack a second zone list.
 */
package vcc.mobilenewsreader.mutilappnews.view.activity.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import vcc.mobilenewsreader.mutilappnews.R
import vcc.mobilenewsreader.mutilappnews.Toolkit
import vcc.mobilenewsreader.mutilappnews.navigationmanager.NavigationManager
import vcc.mobilenewsreader.mutilappnews.view.fragment.zone.ZoneFragment

/**
 * The app's start: sets the ads SDK going and opens the default zone (settings default_zone_id and
 * default_zone_title).
 */
class MainActivity : AppCompatActivity() {
    /**
     * Public so that other code, such as the tests, can open fragments through it; it is set in
     * onCreate before any use.
     */
    lateinit var navigationManager: NavigationManager
    lateinit var toolkit: Toolkit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navigationManager = NavigationManager(this, R.id.container)
        toolkit = Toolkit()
        toolkit.initAdsSdk(this)
        if (savedInstanceState == null) {
            navigationManager.openFragment(ZoneFragment.newInstance(getString(R.string.default_zone_id),
                    getString(R.string.default_zone_title)), false, NavigationManager.LayoutType.ADD)
        }
    }
}
