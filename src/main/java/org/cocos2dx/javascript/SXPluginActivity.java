/*
 * Cocos2d-x game activity that forwards its lifecycle, activity-result, permission-result and
 * back-press events to SXPluginSDK. SDK setup in onCreate runs only when this activity is the root
 * of its task, but every other callback forwards to the SDK in all cases.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SXPluginActivity extends Cocos2dxActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skip SDK setup when this activity is not the root of its task
        if (!isTaskRoot()) {
            return;
        }
        // Passes the activity together with the root frame layout it inherits from
        // Cocos2dxActivity.
        SXPluginSDK.ActivityOnCreate(this,mFrameLayout);
    }

    @Override

    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 with a 16-bit depth buffer and an 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        // Focus is requested so the GL view receives key events once it is shown.
        glSurfaceView.requestFocus();
        return glSurfaceView;
    }
    @Override
    protected void onResume() {
        // For start, resume, pause, stop and destroy, the SDK hook runs before the superclass
        // method.
        SXPluginSDK.onActivityResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        SXPluginSDK.onActivityPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SXPluginSDK.onActivityDestroy();
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK receives every result first, and the superclass is called afterward whatever the
        // SDK does with it.
        SXPluginSDK.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        SXPluginSDK.onActivityStop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The SDK decides first; the default back handling runs only when it returns false.
        if (SXPluginSDK.onActivityBackPressed()) {
            // the SDK has handled the back press
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        SXPluginSDK.onActivityStart();
        super.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results follow the same order as activity results: SDK first, then the
        // superclass.
        SXPluginSDK.onActivityRequestPermissionsResult(requestCode,permissions,grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
