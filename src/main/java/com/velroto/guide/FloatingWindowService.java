/*
 * Shows a draggable overlay window that loops a bundled guide video above other apps and removes
 * it on request. onCreate registers a local receiver for the close action, adds the overlay sized
 * from the screen width, attaches drag handling that edits the shared LayoutParams, and starts
 * ExoPlayer. Either the close broadcast or the close button calls stopSelf, after which onDestroy
 * unregisters the receiver and removes the view. onBind returns null, so the service can only be
 * started, not bound.
 */
package com.velroto.guide;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.velroto.utils.ScreenUtilKt;

import java.util.Objects;

public class FloatingWindowService extends Service {

    private WindowManager windowManager;
    private View floatingView;
    private ExoPlayer exoPlayer;
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver also checks the action itself, besides the filter that matches only
            // this action.
            if (intent != null && Objects.equals(intent.getAction(), "com.velroto.app.CLOSE_FLOATING")) {
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter("com.velroto.app.CLOSE_FLOATING");
        LocalBroadcastManager.getInstance(this).registerReceiver(br, intentFilter);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_video, null);
        // Width is 40% of the screen width, and height is half the screen width stretched to 16:9.
        // On a 1080 px wide screen this gives 432 by 960.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                // 设置悬浮窗的宽度和高度
                (int) (ScreenUtilKt.getScreenWidth(this) * 0.4f),
                (int) (ScreenUtilKt.getScreenWidth(this) * 0.5f * 16f / 9),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, // 使用系统覆盖类型，因为从Activity之外启动，所以需要使用此类型
                // 如设置此项，则不会获取任何焦点
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        // 设置悬浮窗的显示位置
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 0;
        params.y = 100; // y轴距离上边的位置

        // Adding a TYPE_APPLICATION_OVERLAY window requires the draw-over-other-apps permission.
        // Without it, addView throws.
        windowManager.addView(floatingView, params);

        // Dragging moves the window by the finger's raw screen delta since ACTION_DOWN. Example:
        // with the window at (0, 100) and the finger down at (300, 500), moving to (350, 560)
        // places it at (50, 160). Raw coordinates are used because view-relative ones would shift
        // as the view itself moves.
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;
            private int lastAction;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        lastAction = event.getAction();
                        // Returning true for ACTION_DOWN is what makes the following MOVE events
                        // reach this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        // The same params object given to addView is changed and passed back, so
                        // the window's size, type and flags are kept while its position updates.
                        windowManager.updateViewLayout(floatingView, params);
                        lastAction = event.getAction();
                        return true;
                    default:
                        return false;
                }
            }
        });

        PlayerView video = floatingView.findViewById(R.id.guide_video);
        initVideo(video);

        View close = floatingView.findViewById(R.id.close_service);
        close.setOnClickListener(v -> stopSelf());
    }

    private void initVideo(PlayerView videoView) {
        exoPlayer = new SimpleExoPlayer.Builder(this).build();
        // With a single media item, REPEAT_MODE_ALL loops the guide clip indefinitely.
        exoPlayer.setRepeatMode(ExoPlayer.REPEAT_MODE_ALL);
        videoView.setPlayer(exoPlayer);

        // An android.resource URI made from this package name and the raw resource ID lets
        // ExoPlayer read the bundled clip.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.guide1);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        exoPlayer.setMediaItem(mediaItem);
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.prepare();
        exoPlayer.play();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate, so the receiver does not
        // outlive the service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(br);
        if (floatingView != null) {
            // A view added through WindowManager stays on screen after the service stops unless it
            // is removed explicitly.
            windowManager.removeView(floatingView);
        }
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
