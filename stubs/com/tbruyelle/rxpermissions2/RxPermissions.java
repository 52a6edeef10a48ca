// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2), not served here: asks for runtime permissions
// through a headless fragment and emits whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
  private static final String TAG = "RxPermissions";
  private final FragmentActivity activity;

  public RxPermissions(FragmentActivity activity) {
    this.activity = activity;
  }

  /** Emits true once every permission is granted, false when any is refused. */
  public Observable<Boolean> request(String... permissions) {
    return Observable.create(emitter -> {
      boolean allGranted = true;
      for (String permission : permissions) {
        if (ContextCompat.checkSelfPermission(activity, permission)
            != PackageManager.PERMISSION_GRANTED) {
          allGranted = false;
        }
      }
      if (allGranted) {
        emitter.onNext(true);
        emitter.onComplete();
        return;
      }
      // When any permission is missing, this stub asks again for every one, granted ones included,
      // through a new fragment on each call; RxPermissions asks only for those not yet granted,
      // through one fragment it keeps.
      PermissionsFragment fragment = new PermissionsFragment();
      fragment.permissions = permissions;
      fragment.emitter = emitter;
      FragmentManager manager = activity.getSupportFragmentManager();
      manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    });
  }

  /** Requests the permissions when created and removes itself once answered. */
  public static final class PermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    String[] permissions;
    ObservableEmitter<Boolean> emitter;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (permissions == null) {
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return;
      }
      requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
      if (requestCode != REQUEST_CODE || emitter == null) {
        return;
      }
      boolean granted = grantResults.length == names.length && grantResults.length > 0;
      for (int result : grantResults) {
        granted &= result == PackageManager.PERMISSION_GRANTED;
      }
      emitter.onNext(granted);
      emitter.onComplete();
      getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }
}
