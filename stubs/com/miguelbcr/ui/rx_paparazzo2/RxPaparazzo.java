// Stand-in for RxPaparazzo, RxJava 2 flavour (com.miguelbcr.ui.rx_paparazzo2), not served here: takes a picture
// with the camera app or picks images with the system picker, copies them to app files, and centre-crops to
// the aspect ratio asked (no crop screen).
package com.miguelbcr.ui.rx_paparazzo2;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Options;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class RxPaparazzo {
  /**
   * Never produced in this stub, which asks for no runtime permission, while the library checks
   * the permissions it needs first and reports a refusal with these codes.
   */
  public static final int RESULT_DENIED_PERMISSION = 2;
  public static final int RESULT_DENIED_PERMISSION_NEVER_ASK = 3;

  private static Application application;

  private RxPaparazzo() {}

  public static void register(Application application) {
    RxPaparazzo.application = application;
  }

  public static <T extends Activity> SingleSelectionBuilder<T> single(T activity) {
    return new SingleSelectionBuilder<>(activity);
  }

  public static <T extends Activity> MultipleSelectionBuilder<T> multiple(T activity) {
    return new MultipleSelectionBuilder<>(activity);
  }

  abstract static class Builder<T extends Activity, B extends Builder<T, B>> {
    final T activity;
    Options options;

    Builder(T activity) {
      if (application == null) {
        throw new IllegalStateException("RxPaparazzo.register(application) was not called");
      }
      this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public B crop(Options options) {
      // Only the aspect ratio of these options takes effect in this stub, while the library hands
      // them to uCrop, whose other settings, such as the circle dimmed layer, shape its crop
      // screen.
      this.options = options;
      return (B) this;
    }
  }

  public static final class SingleSelectionBuilder<T extends Activity>
      extends Builder<T, SingleSelectionBuilder<T>> {
    SingleSelectionBuilder(T activity) {
      super(activity);
    }

    public Observable<Response<T, FileData>> usingCamera() {
      // Without EXTRA_OUTPUT the camera app returns only a small thumbnail Bitmap in the data
      // extra, and that is what collect saves here, while the library gives the camera a file to
      // hold the full-size picture.
      return pick(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), options, false)
          .map(r -> new Response<>(r.targetUI(), r.data().isEmpty() ? null : r.data().get(0), r.resultCode()));
    }

    public Observable<Response<T, FileData>> usingGallery() {
      return pick(activity, galleryIntent(false), options, false)
          .map(r -> new Response<>(r.targetUI(), r.data().isEmpty() ? null : r.data().get(0), r.resultCode()));
    }
  }

  public static final class MultipleSelectionBuilder<T extends Activity>
      extends Builder<T, MultipleSelectionBuilder<T>> {
    MultipleSelectionBuilder(T activity) {
      super(activity);
    }

    public Observable<Response<T, List<FileData>>> usingGallery() {
      return pick(activity, galleryIntent(true), options, true);
    }
  }

  private static Intent galleryIntent(boolean multiple) {
    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
    return intent;
  }

  private static <T extends Activity> Observable<Response<T, List<FileData>>> pick(
      T activity, Intent intent, Options options, boolean multiple) {
    return Observable.create(emitter -> {
      ResultFragment fragment = new ResultFragment();
      fragment.request = intent;
      fragment.callback = (resultCode, data) -> {
        try {
          List<FileData> files = resultCode == Activity.RESULT_OK
              ? collect(activity, data, options) : new ArrayList<>();
          emit(emitter, new Response<>(activity, files, resultCode));
        } catch (IOException e) {
          emitter.onError(e);
        }
      };
      FragmentManager manager = activity.getFragmentManager();
      manager.beginTransaction().add(fragment, ResultFragment.TAG).commitAllowingStateLoss();
      emitter.setCancellable(() -> {
        if (fragment.isAdded()) {
          manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
      });
    });
  }

  private static <R> void emit(ObservableEmitter<R> emitter, R value) {
    emitter.onNext(value);
    emitter.onComplete();
  }

  private static List<FileData> collect(Activity activity, Intent data, Options options)
      throws IOException {
    List<FileData> files = new ArrayList<>();
    if (data == null) {
      return files;
    }
    if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
      files.add(new FileData(save(activity, (Bitmap) data.getExtras().get("data"), options)));
      return files;
    }
    List<Uri> uris = new ArrayList<>();
    ClipData clip = data.getClipData();
    if (clip != null) {
      for (int i = 0; i < clip.getItemCount(); i++) {
        uris.add(clip.getItemAt(i).getUri());
      }
    } else if (data.getData() != null) {
      uris.add(data.getData());
    }
    for (Uri uri : uris) {
      try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
        if (in == null) {
          throw new IOException("Cannot read " + uri);
        }
        if (options != null && options.getAspectRatio() > 0) {
          Bitmap bitmap = BitmapFactory.decodeStream(in);
          if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
          }
          files.add(new FileData(save(activity, bitmap, options)));
        } else {
          File file = newFile(activity);
          try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
              out.write(buffer, 0, n);
            }
          }
          files.add(new FileData(file));
        }
      }
    }
    return files;
  }

  /** Writes the bitmap as JPEG, first cut around its centre to the options' aspect ratio. */
  private static File save(Activity activity, Bitmap bitmap, Options options) throws IOException {
    Bitmap result = bitmap;
    float ratio = options != null ? options.getAspectRatio() : 0f;
    if (ratio > 0) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int cropWidth = Math.min(width, Math.round(height * ratio));
      int cropHeight = Math.min(height, Math.round(cropWidth / ratio));
      result = Bitmap.createBitmap(
          bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
    }
    File file = newFile(activity);
    try (OutputStream out = new FileOutputStream(file)) {
      result.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }

  private static File newFile(Activity activity) {
    File dir = new File(activity.getFilesDir(), "RxPaparazzo");
    dir.mkdirs();
    return new File(dir, "IMG-" + System.nanoTime() + ".jpg");
  }

  interface ResultCallback {
    void onResult(int resultCode, Intent data);
  }

  /** Starts the request when added and hands its result back, then removes itself. */
  public static final class ResultFragment extends Fragment {
    static final String TAG = "RxPaparazzo";
    private static final int REQUEST_CODE = 0x5a;
    Intent request;
    ResultCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (request == null) {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return;
      }
      startActivityForResult(request, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == REQUEST_CODE && callback != null) {
        callback.onResult(resultCode, data);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
      }
    }
  }
}
