package ca.jalvilia.hockeyquebec.activity.main.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens that host fragments with their own toolbars.
 */
public abstract class MainBaseActivity extends AppCompatActivity {
}
