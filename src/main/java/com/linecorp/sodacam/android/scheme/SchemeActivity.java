/*
 * Entry activity for incoming scheme links. It reads the link URI from its intent, logs a
 * notification-click event and resolves the URI to a SchemeType through SchemeDispatcher. It then
 * asks the dispatcher to start the matching screen and finishes. onCreate and onNewIntent both
 * route through handleIntent. The needToClose and closeRequested flags, carried across recreation,
 * let onResume finish instead of handling the link again.
 */
package com.linecorp.sodacam.android.scheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.linecorp.sodacam.android.utils.StringUtils;

import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.LoggerHolder;
import unnamed.Region;

public class SchemeActivity extends Activity {

    static final Logger LOG = LoggerHolder.SCHEME;

    private boolean needToClose = false;
    private boolean closeRequested = false;

    /**
     * With no data, or with a URI whose scheme is not recognized, nothing is started and the
     * activity stays open.
     */
    private void handleIntent(Intent intent) {
        Uri data = intent.getData();
        if (data == null)
            return;

        String pushId = intent.getStringExtra("mid");
        AnalyticsTracker.logEvent("notification", "push", "messageClick", pushId==null?"":pushId);

        SchemeType schemeType = SchemeDispatcher.resolveScheme(data);
        boolean loadDbList = intent.getBooleanExtra("keySchemeForceLoadListDb", false);

        if( schemeType != null )
        {
            // fromCamera is true, so the dispatcher adds NEW_TASK and starts the target 500 ms
            // later.
            SchemeDispatcher.processScheme(SchemeActivity.this, schemeType, data, true, loadDbList);
            needToClose = false;
            if( !needToClose )
                finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if( intent != null )
        {
            boolean needFinish = intent.getBooleanExtra("paramNeedFinish", false);
            if( needFinish )
            {
                finish();
                return;
            }
        }

        // 저장된 상태가 있으면 닫기 요청 여부를 복원한다.
        if( savedInstanceState != null) {
            // The stored value comes from needToClose in onSaveInstanceState. When it is true, the
            // link is not handled again and onResume finishes the activity.
            closeRequested = savedInstanceState.getBoolean("paramIsNeedToClose");
        }
        if( !closeRequested) {
            if ( AppConfig.region == Region.CHINA ) {
                String schemeAction = getIntent().getStringExtra("action");
                if( !StringUtils.isEmpty(schemeAction)) {
                    // In the China region the link can arrive as an "action" string extra, which
                    // replaces the intent data so handleIntent reads it.
                    getIntent().setData(Uri.parse(schemeAction));
                }
            }

            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent( Intent intent )
    {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if ( closeRequested )
        {
            finish();
        }
        else if( needToClose )
        {
            closeRequested = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("paramIsNeedToClose", needToClose);
    }

}
