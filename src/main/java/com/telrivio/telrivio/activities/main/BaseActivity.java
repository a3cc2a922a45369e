package com.telrivio.telrivio.activities.main;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.telrivio.telrivio.R;
import com.telrivio.telrivio.activities.loginFlow.LoginActivity;
import com.telrivio.telrivio.activities.reminders.RemindersActivity;
import com.telrivio.telrivio.models.UserProfile;

/**
 * Every activity names its screen for crash reports each time it resumes, and handles the two
 * items of menu_main.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void setCrashlyticsScreen();

    @Override
    protected void onResume() {
        super.onResume();
        setCrashlyticsScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reminders:
                startActivity(RemindersActivity.newIntent(this, false));
                return true;
            case R.id.action_sign_out:
                UserProfile.getInstance().logOut();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
