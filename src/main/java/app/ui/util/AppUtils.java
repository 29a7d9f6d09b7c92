/*
 * Static helpers for the reader UI, grouped in the nested AppHelpers class. They cover dialog
 * building and display, cover loading and cover generation, rectangle geometry for text layout,
 * HTTP and URL helpers, moving book files, copying shared content to storage, listing storage
 * volumes, and number and date formatting. Dialogs go through createThemedDialogBuilder and then
 * showDialogOnUi or showBuilderOnUi. Both post to the host activity's UI thread and skip the show
 * when the activity is finishing or destroyed. Shared state is limited to the four gate
 * singletons, the cached browser package and the static night-mode flag on NightModeRenderer.
 */
package app.ui.util;

import app.engine.base.device.DeviceInfo;
import app.engine.core.account.AccountHolder;
import app.engine.core.data.dao.BookDao;
import app.engine.core.data.metadata.MetadataValue;
import app.engine.core.data.metadata.MimeType;
import app.engine.core.data.sync.FileSynchronizer;
import app.engine.core.reader.cloud.CloudSynchronizer;
import app.engine.core.reader.engines.paged.PagedReader;
import app.engine.core.reader.engines.readium.ReadiumReader;
import app.engine.core.reader.geometry.ReaderPosition;
import app.engine.core.reader.geometry.RenderArea;
import app.engine.core.reader.library.BookManager;
import app.engine.core.reader.library.DefaultBookManager;
import app.engine.core.report.ErrorReporter;
import app.text.lang.util.StringHelper;
import app.ui.AppModule;
import app.ui.capture.CoverCapture;
import app.ui.cloud.CloudService;
import app.ui.cloud.auth.AuthToken;
import app.ui.core.FileCopier;
import app.ui.core.Pair;
import app.ui.core.UriBuilder;
import app.ui.core.http.CredentialsStore;
import app.ui.core.http.HttpResult;
import app.ui.core.zip.ZipEntryInputStream;
import app.ui.data.files.BookStorage;
import app.ui.util.explorer.storage.StorageFolder;
import app.ui.util.explorer.storage.StorageLocation;
import app.ui.util.helpers.ApiLevel;
import app.ui.util.helpers.AppSettings;
import app.ui.util.helpers.BitmapLoader;
import app.ui.util.helpers.ButtonEnablingWatcher;
import app.ui.util.helpers.CheckBoxDialogClickListener;
import app.ui.util.helpers.CheckBoxDialogListener;
import app.ui.util.helpers.CloseButtonListener;
import app.ui.util.helpers.DismissListener;
import app.ui.util.helpers.EditTextDialogClickListener;
import app.ui.util.helpers.EditTextDialogListener;
import app.ui.util.helpers.NegativeConsumerListener;
import app.ui.util.helpers.NegativeRunnableListener;
import app.ui.util.helpers.PositiveConsumerListener;
import app.ui.util.helpers.PositiveRunnableListener;
import app.ui.util.helpers.RunnableClickListener;
import app.ui.util.helpers.StorageUtils;
import app.ui.util.helpers.SubmitOnEditorAction;
import app.ui.util.helpers.ThemedDialogBuilder;
import app.ui.util.helpers.ViewUtils;
import app.ui.util.helpers.YesButtonListener;
import app.ui.util.helpers.ssl.SslSocketFactories;
import app.ui.util.library.account.DeviceAccount;
import app.ui.util.library.covers.CoverClientSetting;
import app.ui.util.library.covers.CoverLoadCallback;
import app.ui.util.library.covers.DialogHost;
import app.ui.util.library.covers.FileCoverTarget;
import app.ui.util.library.covers.UrlCoverTarget;
import app.ui.util.library.login.ForgottenPasswordClickListener;
import app.ui.util.library.login.LoginDialogClickListener;
import app.ui.util.library.login.LoginDialogListener;
import app.ui.util.library.login.LoginInputWatcher;
import app.ui.util.network.CancelNetworkDialogListener;
import app.ui.util.network.OpenNetworkSettingsListener;
import app.ui.util.reader.render.NightModeRenderer;
import app.ui.util.store.StoreLinks;
import app.ui.util.support.desk.DeskContactUsConfig;
import app.ui.util.support.desk.DeskSdkConfig;
import app.ui.web.WebLinks;
import common.MathUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.Matrix3f;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicColorMatrix;

import com.afollestad.materialdialogs.MaterialDialog;
import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.CachingAuthenticatorDecorator;
import com.burgstaller.okhttp.DispatchingAuthenticator;
import com.burgstaller.okhttp.basic.BasicAuthenticator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.DigestAuthenticator;
import com.desk.android.sdk.Desk;
import com.desk.android.sdk.activity.ContactUsActivity;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hw.cookie.document.metadata.TypeMetadata;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.DisplayElement;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.cookie.ebookreader.model.RenderMode;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.cloud.services.RegistrationIntentService;
import com.ixrovel.android.explorer.model.SdcardType;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.reader.activities.ImageOverlayActivity;
import com.ixrovel.android.view.MnoLinearLayoutManager;
import com.ixrovel.assimil.en_uk.it.inglese.R;
import com.ixrovel.bookari.apps.DevicePlatform;
import com.ixrovel.bookari.store.PurchaseOrigin;
import com.ixrovel.util.network.MnoHttpClient;
import com.ixrovel.util.network.SSLFactoryMode;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.OkHttpClient;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.LocaleUtils;
import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.readium.sdk.android.ManifestItem;
import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

import timber.log.Timber;

/**
 * Both an AppModule and a holder of process-wide gate objects; the helper methods themselves live
 * in AppHelpers and need no instance.
 */
public class AppUtils implements AppModule {

    /**
     * Public and non-final, so assigning another PremiumGate changes what hasPlan, hasExtraFeature
     * and isSubscribed report for the whole process.
     */
    public static PremiumGate premiumGate = new PremiumGate();
    public static SyncGate syncGate = new SyncGate();
    public static ReaderGate readerGate = new ReaderGate();
    public static CatalogGate catalogGate = new CatalogGate();

    /**
     * Stateless apart from browserPackage, so every method can be called from any class without
     * setup, though the dialog and view helpers expect the UI thread.
     */
    public static class AppHelpers {
        /**
         * Filled lazily by openCustomTab from getPackageNameToUse; because the test is for null, a
         * lookup that finds no capable browser is repeated on each later call.
         */
        public static String browserPackage;
        public static Map<String, Typeface> typefaceCache;

        /**
         * The same resolved theme id goes both to the ContextThemeWrapper and to the builder, so
         * views inflated from the builder's context and the dialog window use one theme; the id
         * follows AppSettings.currentTheme() at call time.
         */
        public static ThemedDialogBuilder createThemedDialogBuilder(Context context) {
            int themeId = AppSettings.instance.dialogTheme.resolve(AppSettings.currentTheme());
            return new ThemedDialogBuilder(new ContextThemeWrapper(context, themeId), themeId);
        }

        /**
         * Shown through showDialogNow, so no DialogHost tracks it and dismissDialogInterface
         * cannot remove it from one; any exception while building or showing yields null, so
         * callers must test the result.
         */
        public static MaterialDialog showProgressDialog(Context context, CharSequence title, String message, boolean indeterminate, boolean cancelable) {
            try {
                MaterialDialog.Builder builder = createProgressDialogBuilder(context, title, message, indeterminate, cancelable);
                MaterialDialog dialog = new MaterialDialog(builder);
                showDialogNow(dialog);
                return dialog;
            } catch (Exception e1) {
                Log.w("DialogUtils", "Failed to show progress dialog: " + e1.getMessage(), e1);
                return null;
            }
        }

        /**
         * Copies the arguments onto the builder exactly as shown: the same cancelable flag is
         * written to both C and D, d0 is forced false, and f starts with a max of 0, which
         * updateProgressDialog replaces when the mode changes.
         */
        public static MaterialDialog.Builder createProgressDialogBuilder(Context context, CharSequence title, String message, boolean indeterminate, boolean cancelable) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.b = title;
            builder.b(message);
            builder.f(indeterminate, 0);
            builder.d0 = false;
            builder.C = cancelable;
            builder.D = cancelable;
            return builder;
        }

        /**
         * Rebuilds only when the indeterminate flag flips; otherwise the same dialog comes back
         * and max is ignored. Example: wasIndeterminate true, indeterminate false, max 100
         * dismisses the old dialog and returns a new one built from its builder with max 100. The
         * new dialog is not shown, so the caller must show it.
         */
        public static MaterialDialog updateProgressDialog(DialogHost host, MaterialDialog dialog, boolean wasIndeterminate, boolean indeterminate, int max) {
            if (indeterminate != wasIndeterminate) {
                dismissDialogInterface(host, dialog);
                MaterialDialog.Builder builder = dialog.d;
                builder.V = true;
                builder.f(indeterminate, max);
                dialog = new MaterialDialog(builder);
            }
            return dialog;
        }

        /**
         * Darkens a page bitmap in place with a colour matrix pass followed by an inversion pass.
         * If a working copy cannot be made, it switches the whole app to simplified night mode and
         * returns the input untouched.
         */
        public static Bitmap applyNightMode(Context context, Bitmap bitmap) {
            Bitmap copy;
            // Once the static flag is set, the copy is never attempted again, so a single
            // OutOfMemoryError disables this path for the rest of the process.
            if (!NightModeRenderer.simplifiedNightMode) {
                try {
                    copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                } catch (OutOfMemoryError e1) {
                    Log.w("NightModeBitmap", "applyNightMode cannot allocate bitmap, trying to switch to simplified night mode");
                    copy = null;
                }
            } else {
                copy = null;
            }
            // Setting the flag here also covers the out-of-memory case, so callers can tell from
            // NightModeRenderer.simplifiedNightMode that no processing happened.
            if (copy == null) {
                NightModeRenderer.simplifiedNightMode = true;
                return bitmap;
            }
            // A RenderScript context is created on every call and destroyed after the copy back
            // below, so nothing from it outlives the method.
            RenderScript rs = RenderScript.create(context);
            ScriptIntrinsicColorMatrix matrix = ScriptIntrinsicColorMatrix.create(rs, Element.U8_4(rs));
            Allocation input = Allocation.createFromBitmap(rs, copy);
            Allocation output = Allocation.createTyped(rs, input.getType());
            // Hue rotation by 180 degrees, followed by a colour inversion below
            double cA = (float) Math.cos(3.141592653589793d);
            double sA = (float) Math.sin(3.141592653589793d);
            Matrix3f mat = new Matrix3f();
            // With cA equal to -1 and sA a float near 1.2e-16, the matrix reduces to plain
            // numbers: (0,0)=0.299-0.701=-0.402, (1,0)=1.174, (2,0)=0.228, (0,1)=0.598,
            // (1,1)=0.174, (2,1)=0.228, (0,2)=0.599, (1,2)=1.175, (2,2)=-0.772.
            mat.set(0, 0, (float) ((0.168d * sA) + ((0.701d * cA) + 0.299d)));
            mat.set(1, 0, (float) ((0.33d * sA) + (0.587d - (cA * 0.587d))));
            mat.set(2, 0, (float) ((0.114d - (cA * 0.114d)) - (0.497d * sA)));
            mat.set(0, 1, (float) ((0.299d - (cA * 0.299d)) - (0.328d * sA)));
            mat.set(1, 1, (float) ((0.035d * sA) + ((0.413d * cA) + 0.587d)));
            mat.set(2, 1, (float) ((0.292d * sA) + (0.114d - (cA * 0.114d))));
            mat.set(0, 2, (float) ((0.299d - (0.3d * cA)) + (1.25d * sA)));
            mat.set(1, 2, (float) ((0.587d - (0.588d * cA)) - (1.05d * sA)));
            mat.set(2, 2, (float) (((cA * 0.886d) + 0.114d) - (sA * 0.203d)));
            matrix.setColorMatrix(mat);
            // forEach applies the matrix to every pixel from input into output, and copyTo writes
            // the result back into the mutable copy, which is then the source for the inversion.
            matrix.forEach(input, output);
            output.copyTo(copy);
            rs.destroy();
            // Maps each RGB channel c to 255-c and keeps alpha; for example (200,30,30) becomes
            // (55,225,225). Running this after the hue turn flips lightness while bringing hues
            // back close to where they started.
            ColorMatrix invertColors = new ColorMatrix(new float[]{-1.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f, -1.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, -1.0f, 0.0f, 255.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(invertColors));
            // Drawing into the caller's bitmap requires it to be mutable, because a Canvas cannot
            // wrap an immutable bitmap. The same instance is returned with its pixels replaced,
            // and the temporary copy is recycled because nothing else refers to it.
            new Canvas(bitmap).drawBitmap(copy, 0.0f, 0.0f, paint);
            copy.recycle();
            return bitmap;
        }

        /**
         * Float division of height by width; for example 10x250 gives 25 and is tall. A zero width
         * with positive height gives Infinity and counts as tall, while 0x0 gives NaN and does
         * not.
         */
        public static boolean isTall(PRectangle r) {
            if (r == null) {
                return false;
            }
            return ((float) r.height) / r.width > 20.0f;
        }

        /**
         * With one element, that same instance is returned rather than a copy; with more, each
         * step allocates a new rectangle, so the inputs are not modified. Example: (0,0,10,10) and
         * (5,5,10,10) give x 0, y 0, right 15, bottom 15, so 15x15.
         */
        public static PRectangle unionRectangles(Collection<PRectangle> rectList) {
            if (rectList == null || rectList.size() == 0) {
                return null;
            }
            PRectangle result = null;
            for (PRectangle r : rectList) {
                if (result == null) {
                    result = r;
                } else {
                    PRectangle newRect = new PRectangle();
                    newRect.x = Math.min(result.x, r.x);
                    newRect.y = Math.min(result.y, r.y);
                    newRect.width = Math.max(result.getRight(), r.getRight()) - newRect.x;
                    newRect.height = Math.max(result.getBottom(), r.getBottom()) - newRect.y;
                    result = newRect;
                }
            }
            return result;
        }

        /**
         * Writes into result, which may be one of the inputs. Disjoint rectangles keep left and
         * top at the larger start, but width or height is clamped to 0: (0,0,10,10) with
         * (20,0,5,5) gives left 20 and width min(10,25)-20=-10, stored as 0.
         */
        public static void intersect(PRectangle first, PRectangle second, PRectangle result) {
            int left = Math.max(first.x, second.x);
            int top = Math.max(first.y, second.y);
            result.set(left, top, Math.min(first.getRight(), second.getRight()) - left, Math.min(first.getBottom(), second.getBottom()) - top);
            if (result.width < 0) {
                result.width = 0;
            }
            if (result.height < 0) {
                result.height = 0;
            }
        }

        /**
         * Mutates bookInfos: a blank language is replaced by the device locale's language code, so
         * later reads of the book see that value too.
         */
        public static String withDefaultLanguage(BookInfos bookInfos) {
            if (StringHelper.isBlank(bookInfos.getLanguage())) {
                bookInfos.setMetadata(TypeMetadata.LANGUAGE, Collections.singleton(MetadataValue.create(TypeMetadata.LANGUAGE, Locale.getDefault().getLanguage())));
            }
            return bookInfos.getLanguage();
        }

        /**
         * The new path comes from the SELECTED_FILE intent extra. host must also be a BookDao,
         * because only IOException is caught and a failed cast propagates. If updateFile fails,
         * infos already holds the new file in memory while false is returned.
         */
        public static boolean moveFileFromIntent(Intent intent, BookInfos infos, BookManager host, BookStorage storage) {
            try {
                infos.changeFile(intent.getStringExtra("SELECTED_FILE"), storage);
                try {
                    ((BookDao) host).updateFile(infos);
                    return true;
                } catch (IOException e1) {
                    Log.e("MoveFileUtils", "Failed to change the file: " + e1.getMessage(), e1);
                    return false;
                }
            } catch (IOException e) {
                Log.e("MoveFileUtils", "Failed to change the file: " + e.getMessage(), e);
                return false;
            }
        }

        /**
         * Builds a search intent for an external dictionary action. When the popup mode is
         * supported, it also adds a height extra and a fixed gravity extra.
         */
        public static Intent createColorDictIntent(Context context, String query) {
            Intent intent = new Intent("colordict.intent.action.SEARCH");
            intent.putExtra("EXTRA_QUERY", query);
            if (ApiLevel.isDictionaryPopupSupported()) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                // Negative pixel heights are treated as 0 before subtracting a margin of
                // densityDpi/12.
                int availableHeight = metrics.heightPixels >= 0 ? metrics.heightPixels : 0;
                int maxAvailableHeight = availableHeight - (metrics.densityDpi / 12);
                int maxHeight = (metrics.heightPixels * 2) / 3;
                int preferredHeight = (metrics.densityDpi * 10) / 6;
                // The outer max usually picks the second candidate. Example with heightPixels 1920
                // and densityDpi 480: maxAvailable 1880, maxHeight 1280, preferred
                // min(800,1280)=800, second min(min(1600,1280),1880)=1280, so EXTRA_HEIGHT is
                // 1280.
                intent.putExtra("EXTRA_HEIGHT", Math.max(Math.min(preferredHeight, maxHeight), Math.min(Math.min((metrics.densityDpi * 20) / 6, maxHeight), maxAvailableHeight)));
                intent.putExtra("EXTRA_GRAVITY", 80);
            }
            // Set even when the popup branch is skipped, so the intent always asks for the
            // non-fullscreen mode.
            intent.putExtra("EXTRA_FULLSCREEN", false);
            return intent;
        }

        /**
         * True when at least one activity answers the same search action under default-category
         * matching; use it before starting the intent from createColorDictIntent.
         */
        public static boolean isColorDictAvailable(Context context) {
            Intent intent = new Intent("colordict.intent.action.SEARCH");
            return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        }

        /**
         * Starts an asynchronous load of a local cover file into imageView through the a.f.a
         * request builder, with the theme's no-cover drawable as placeholder. A null imageView
         * returns at once, and any exception is only logged, leaving the view as it was.
         */
        public static void loadCoverFile(ImageView imageView, TextView title, File file, Context context, CoverLoadCallback callback, boolean forListView) {
            if (imageView == null) {
                return;
            }
            Drawable placeHolder = getNoCoverDrawable(context);
            try {
                a.f.a.j_2 requestManager = a.f.a.g_2.j(context);
                a.f.a.d_2 requestBuilder = requestManager.b(File.class);
                // r is set to the inverse of forListView, and n(250) is applied only on non-e-ink
                // devices.
                requestBuilder.r = !forListView;
                requestBuilder.o = new ColorDrawable(ViewUtils.getThemeColor(imageView.getContext(), R.attr.trackBgColor));
                requestBuilder.p = placeHolder;
                requestBuilder.i = file;
                requestBuilder.k = true;
                if (!AppSettings.isEinkDevice()) {
                    requestBuilder.n(250);
                }
                // FileCoverTarget receives the callback and title view, so completion handling
                // happens there rather than in this method.
                requestBuilder.g(new FileCoverTarget(imageView, callback, title));
            } catch (Exception e) {
                Timber.e(e);
            }
        }

        /**
         * Returns the builder unshown, so the caller shows it, for example through
         * showBuilderOnUi. The list layout is inflated without a parent because the dialog
         * attaches it through setView.
         */
        public static AlertDialog.Builder createListDialog(Context context, String title, String topMessage, String bottomMessage, List<String> list) {
            AlertDialog.Builder builder = createThemedDialogBuilder(context);
            builder.setTitle(title);
            View dialog = LayoutInflater.from(context).inflate(R.layout.popup_list, null);
            ViewUtils.setTextOrGone((TextView) dialog.findViewById(R.id.top_message), topMessage);
            ((ListView) dialog.findViewById(R.id.list)).setAdapter(new ArrayAdapter(context, R.layout.simple_list_small, list));
            ViewUtils.setTextOrGone((TextView) dialog.findViewById(R.id.bottom_message), bottomMessage);
            builder.setView(dialog);
            return builder;
        }

        /**
         * Loads a cover from a URL. On e-ink devices a(...) is applied in place of n(250). Nothing
         * happens when imageView is null or the activity is finishing or destroyed.
         */
        public static void loadCoverIntoImageView(ImageView imageView, TextView title, String coverURL, Context context, CoverLoadCallback callback) {
            boolean forListView = !AppSettings.isEinkDevice();
            Timber.d("loadCoverIntoImageView: " + coverURL);
            if (imageView != null && !isActivityGone(context)) {
                Drawable placeHolder = getNoCoverDrawable(context);
                if (coverURL != null) {
                    try {
                        // Must run before the request is built, so the loader already holds an
                        // HTTP client carrying any stored credentials for this cover's host and
                        // port.
                        setupHttpLoader(coverURL, context);
                        a.f.a.d_2 requestBuilder = a.f.a.g_2.j(context).b(String.class);
                        requestBuilder.p();
                        if (forListView) {
                            requestBuilder.n(250);
                        } else {
                            requestBuilder.a(a.f.a.s.e.e_2.b);
                        }
                        requestBuilder.r = false;
                        requestBuilder.i = coverURL;
                        requestBuilder.k = true;
                        requestBuilder.p();
                        requestBuilder.p = placeHolder;
                        requestBuilder.g(new UrlCoverTarget(imageView, callback, title));
                    } catch (Exception e) {
                        Timber.e(e);
                    }
                } else {
                    // A null URL skips the loader entirely and shows the themed no-cover
                    // placeholder at once.
                    imageView.setImageDrawable(placeHolder);
                }
            }
        }

        /**
         * Dismissal errors, for example from a popup whose window is already gone, are logged and
         * swallowed so callers need no try block.
         */
        public static void dismissPopup(PopupWindow popupMenu) {
            if (popupMenu != null) {
                try {
                    popupMenu.dismiss();
                } catch (Exception e) {
                    Log.w("DialogUtils", "Failed to dismiss popup: " + e);
                }
            }
        }

        /**
         * The squares are summed as int before widening, so the result is only exact while x*x+y*y
         * fits in an int, roughly up to 32767 per side. Example: 3 and 4 give 5.0.
         */
        public static float hypot(int x, int y) {
            return (float) Math.sqrt((double) ((y * y) + (x * x)));
        }

        /**
         * Converts the book's language code into a Locale and falls back to the device default
         * when there is no book, no language info, an unexpected length or a conversion error.
         */
        public static Locale getBookLocale(BookInfos bookInfos) {
            if (bookInfos == null || bookInfos.getLanguageInfo() == null) {
                return Locale.getDefault();
            }
            String bookLang = bookInfos.getLanguageInfo().code;
            Locale locale;
            String[] parts;
            switch (StringHelper.length(bookLang)) {
                case 2:
                    // Two-letter codes are lowercased first, so "EN" becomes the locale for "en".
                    String lang = StringHelper.toLowerCase(bookLang);
                    try {
                        locale = LocaleUtils.toLocale(lang);
                    } catch (Exception e) {
                        locale = Locale.getDefault();
                    }
                    return locale;
                case 5:
                    parts = bookLang.split("_");
                    // Five-character codes are accepted only in lang_COUNTRY form with one
                    // underscore, normalised as "en_gb" to "en_GB". Other five-character codes
                    // such as "en-GB" fall through to the default case.
                    if (parts.length == 2) {
                        try {
                            locale = LocaleUtils.toLocale(StringHelper.toLowerCase(parts[0]) + "_" + StringHelper.toUpperCase(parts[1]));
                        } catch (Exception e) {
                            locale = Locale.getDefault();
                        }
                        return locale;
                    }
                default:
                    return Locale.getDefault();
            }
        }

        /**
         * The contact configuration is installed on Desk first, because ContactUsActivity.start
         * reads the email address back from that same configuration. The screen theme is resolved
         * from the current app theme.
         */
        public static void startContactUs(Activity activity, CloudService cloudService, String extraInfo) {
            if (activity == null) {
                Log.w("DeskUtils", "Cannot start TopicListActivity because activity is null");
                return;
            }
            Desk.with(activity.getApplicationContext()).setConfig(new DeskSdkConfig()).setContactUsConfig(new DeskContactUsConfig(activity, cloudService, extraInfo));
            AppSettings.ThemeResolver contactTheme = AppSettings.instance.contactTheme;
            ContactUsActivity.start(activity, Desk.with(activity.getApplicationContext()).getContactUsConfig().getEmailAddress(), contactTheme.resolve(AppSettings.currentTheme()), 0);
        }

        /**
         * Moves a book into the folder named by dest.getTitle() and carries its preferences folder
         * along. It then persists the new location through host, which must be a BookDao. On
         * failure it returns false and restores the previous folder metadata when there was one;
         * other changes made before the failure stay in place.
         */
        public static boolean moveBookInSyncFolder(BookInfos bookInfos, BookManager host, MetadataValue dest) {
            MetadataValue oldFolder = bookInfos.getMetadata(TypeMetadata.FOLDER);
            File oldFile = bookInfos.getFile();
            // Computed before setPath, because after the path changes the old absolute path is no
            // longer available from bookInfos.
            File oldPreferencesFolder = new File(BookStorage.preferencesRoot, oldFile.getAbsolutePath());
            try {
                String newPath = dest.getTitle();
                File newFile = new File(newPath, oldFile.getName());
                // The file is moved only when the target does not exist yet and the source does.
                // The parent is created first because moveFileToDirectory does nothing unless the
                // directory already exists.
                if (!newFile.exists() && oldFile.exists()) {
                    newFile.getParentFile().mkdirs();
                    moveFileToDirectory(oldFile, newFile.getParentFile());
                }
                bookInfos.setFolder(dest);
                bookInfos.setPath(newFile.getAbsolutePath());
                File movedFile = bookInfos.getFile();
                File preferencesFolder = new File(BookStorage.preferencesRoot, movedFile.getAbsolutePath());
                // Preference folders are keyed by the book's absolute path under preferencesRoot,
                // so they move only when that path actually changed.
                if (!oldPreferencesFolder.getAbsolutePath().equals(preferencesFolder.getAbsolutePath())) {
                    moveDirectoryQuietly(oldPreferencesFolder, preferencesFolder);
                }
                try {
                    ((BookDao) host).updateLocation(bookInfos);
                    return true;
                } catch (IOException e) {
                    Log.e("MoveFileUtils", "moveBookInSyncFolder " + e.getMessage(), e);
                    if (oldFolder == null) {
                        return false;
                    }
                    bookInfos.setFolder(oldFolder);
                    return false;
                }
            } catch (IOException e) {
                Log.e("MoveFileUtils", "moveBookInSyncFolder " + e.getMessage(), e);
                if (oldFolder == null) {
                    return false;
                }
                bookInfos.setFolder(oldFolder);
                return false;
            }
        }

        /**
         * Never returns null. It uses the note text and otherwise the highlighted passage cut to
         * 20 characters by abbreviate. A null annotation, or one with neither text, gives "".
         */
        public static String getAnnotationText(Annotation annotation, BookInfos bookInfos) {
            if (annotation == null) {
                return "";
            }
            String text = annotation.text;
            if (StringHelper.isEmpty(text) && annotation.hasHighlightedText()) {
                text = StringHelper.abbreviate(annotation.highlightedText, 20);
            }
            if (text == null) {
                return "";
            }
            return text;
        }

        /**
         * A missing source does nothing. When the destination exists, the source is copied into it
         * and left in place. If either operation fails, the destination is deleted and a plain
         * move is retried, and a second failure is thrown to the caller.
         */
        public static void moveDirectoryQuietly(File src, File dest) throws IOException {
            if (src.exists()) {
                try {
                    if (dest.exists()) {
                        FileUtils.copyDirectory(src, dest);
                    } else {
                        FileUtils.moveDirectory(src, dest);
                    }
                } catch (IOException e) {
                    Log.i("MoveFileUtils", "moveDirectoryQuietly" + e.getMessage(), e);
                    FileUtils.deleteDirectory(dest);
                    FileUtils.moveDirectory(src, dest);
                }
            }
        }

        /**
         * Acts only when destDir already exists as a directory and otherwise returns false without
         * copying. The copy keeps the file date. The result is whether deleting the source
         * succeeded, so false can also mean the copy exists and the original remains.
         */
        public static boolean moveFileToDirectory(File src, File destDir) throws IOException {
            if (destDir.exists() && destDir.isDirectory()) {
                if (destDir.exists() && !destDir.isDirectory()) {
                    throw new IllegalArgumentException("Destination '" + destDir + "' is not a directory");
                }
                FileUtils.copyFile(src, new File(destDir, src.getName()), true);
                return FileUtils.deleteQuietly(src);
            }
            return false;
        }

        /**
         * Shows a dialog unless its activity is finishing or destroyed. It registers the dialog
         * with host first so the host can dismiss it later. Any exception is logged rather than
         * thrown.
         */
        public static void safeShowDialog(DialogHost host, Dialog dialog, boolean autoRemoveMargin) {
            if (dialog == null) {
                return;
            }
            try {
                Activity activity = findActivity(dialog.getContext());
                if (activity != null) {
                    if (activity.isFinishing() || isActivityDestroyed(activity)) {
                        Log.e("DialogUtils", "safeShow-avoided, finishing: " + activity.isFinishing() + ", destroyed: " + isActivityDestroyed(activity));
                        return;
                    }
                }
                if (host != null) {
                    host.addDialog(dialog);
                }
                dialog.show();
                // Button views exist only once the dialog has been shown, so separator visibility
                // and the optional margin removal must come after show().
                if (dialog instanceof AlertDialog) {
                    updateButtonSeparators((AlertDialog) dialog);
                    if (autoRemoveMargin) {
                        removeButtonPanelMargin(dialog);
                    }
                }
            } catch (Exception e1) {
                Log.e("DialogUtils", "Failed to show dialog: " + e1, e1);
            }
        }

        /**
         * A dialog's context wraps the activity in one or more theme wrappers.
         */
        private static Activity findActivity(Context context) {
            // Theme wrappers are unwrapped through getBaseContext until an Activity appears. An
            // application context ends the loop with null, and the finishing checks in the callers
            // are then skipped.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity ? (Activity) context : null;
        }

        /**
         * Builds the web upgrade link from the current account id, adds the stored auth token when
         * one exists, and opens it in a custom tab; openCustomTab also appends the purchase origin
         * parameter.
         */
        public static void upgradeSubscription(DialogHost host) {
            int accountID = AccountHolder.current.accountId;
            HashMap<String, Object> model = new HashMap<>();
            model.put("accountUuid", accountID);
            AuthToken token = BookariApplication.instance.getCloudContext().tokens.forAccount(accountID);
            if (token != null) {
                model.put("token", token.value);
            }
            UriBuilder uriBuilder = new UriBuilder(WebLinks.baseUrl);
            uriBuilder.appendPath("subscription/upgrade");
            WebLinks.addParameters(uriBuilder, model);
            openCustomTab(WebLinks.build(uriBuilder), host.getContext());
        }

        /**
         * Same finishing and destroyed guard as safeShowDialog, but the dialog is created here.
         * The top margin is never removed, and failures are logged at warning level.
         */
        public static void safeShowBuilder(DialogHost host, AlertDialog.Builder builder) {
            if (builder == null) {
                return;
            }
            try {
                Activity activity = findActivity(builder.getContext());
                if (activity != null) {
                    if (activity.isFinishing() || isActivityDestroyed(activity)) {
                        Log.e("DialogUtils", "safeShow-avoided, finishing: " + activity.isFinishing() + ", destroyed: " + isActivityDestroyed(activity));
                        return;
                    }
                }
                AlertDialog dialog = builder.create();
                if (host != null) {
                    host.addDialog(dialog);
                }
                dialog.show();
                updateButtonSeparators(dialog);
            } catch (Exception e1) {
                Log.w("DialogUtils", "Failed to show dialog: " + e1, e1);
            }
        }

        /**
         * The host is updated only when dismiss() succeeds and the object is a Dialog. If dismiss
         * throws, the dialog stays registered with host and the error is logged.
         */
        public static void dismissDialogInterface(DialogHost host, DialogInterface dialog) {
            if (dialog == null) {
                return;
            }
            try {
                dialog.dismiss();
                if (dialog instanceof Dialog) {
                    Dialog d = (Dialog) dialog;
                    if (host != null) {
                        host.removeDialog(d);
                    }
                } else {
                    dialog.getClass().getName();
                }
            } catch (Exception e1) {
                Log.w("DialogUtils", "Failed to dismiss dialog: " + e1);
            }
        }

        /**
         * Adds the purchase origin to the URL, then launches it in a custom tab with the main
         * theme colour. When no capable browser package is found, the intent carries no package
         * and the system picks a handler.
         */
        public static void openCustomTab(String url, Context context) {
            String finalUrl = StoreLinks.addOrigin(url, PurchaseOrigin.APP_STORE_ODPS);
            String packageName = browserPackage;
            if (packageName == null) {
                packageName = getPackageNameToUse(context);
                browserPackage = packageName;
            }
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.setToolbarColor(ContextCompat.getColor(context, R.color.mainThemeColor));
            CustomTabsIntent customTabsIntent = builder.build();
            if (packageName != null) {
                customTabsIntent.intent.setPackage(packageName);
            }
            customTabsIntent.launchUrl(context, Uri.parse(finalUrl));
        }

        public static void openUrl(DialogHost host, String url) {
            openCustomTab(url, host.getContext());
        }

        /**
         * Resolves the default web handler, then lists all web-capable activities (MATCH_ALL from
         * Android M) and keeps those that also expose the custom tabs service. One match is
         * returned directly. Several matches go through a fixed preference list of four packages.
         * Failing that, the default handler is used only if it supports custom tabs and the URL
         * has no specialised handlers; otherwise null is returned.
         */
        private static String getPackageNameToUse(Context context) {
            PackageManager pm = context.getPackageManager();
            // The URL only serves to discover which apps handle ordinary web links; it is never
            // opened.
            Intent activityIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
            ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0);
            String defaultViewHandlerPackageName = null;
            if (defaultViewHandlerInfo != null) {
                defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
            }
            List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.MATCH_ALL : 0);
            List<String> packagesSupportingCustomTabs = new ArrayList<>();
            for (ResolveInfo info : resolvedActivityList) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(info.activityInfo.packageName);
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info.activityInfo.packageName);
                }
            }
            if (packagesSupportingCustomTabs.isEmpty()) {
                return null;
            }
            if (packagesSupportingCustomTabs.size() == 1) {
                return packagesSupportingCustomTabs.get(0);
            }
            if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                return "com.android.chrome";
            }
            if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                return "com.chrome.beta";
            }
            if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                return "com.chrome.dev";
            }
            if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                return "com.google.android.apps.chrome";
            }
            if (TextUtils.isEmpty(defaultViewHandlerPackageName) || hasSpecializedHandlerIntents(context, activityIntent) || !packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
                return null;
            }
            return defaultViewHandlerPackageName;
        }

        /**
         * A handler counts as specialised when its intent filter declares both data authorities
         * and data paths, meaning it claims specific sites rather than all web links. Runtime
         * errors from the package manager are logged and give false.
         */
        private static boolean hasSpecializedHandlerIntents(Context context, Intent intent) {
            try {
                List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(intent, 64);
                if (handlers != null && handlers.size() != 0) {
                    for (ResolveInfo resolveInfo : handlers) {
                        IntentFilter filter = resolveInfo.filter;
                        if (filter == null || filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0 || resolveInfo.activityInfo == null) {
                            continue;
                        }
                        return true;
                    }
                }
            } catch (RuntimeException e) {
                Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
            }
            return false;
        }

        /**
         * The opds scheme is rewritten to http first, because java.net.URL rejects protocols it
         * has no handler for. A malformed URL gives null.
         */
        public static String getUrlHost(String url) {
            try {
                return new URL(url.replace("opds://", "http://")).getHost();
            } catch (MalformedURLException e) {
                return null;
            }
        }

        public static int getUrlPort(String url) {
            try {
                return new URL(url.replace("opds://", "http://")).getPort();
            } catch (MalformedURLException e) {
                return 80;
            }
        }

        /**
         * Repeated header names collapse into one entry, and the value seen last wins.
         */
        public static Map<String, String> getHeaders(HttpResponse response) {
            HashMap<String, String> headers = new HashMap<>();
            for (Header header : response.getAllHeaders()) {
                headers.put(header.getName(), header.getValue());
            }
            return headers;
        }

        /**
         * Only the first Content-Disposition header is examined, and the first element with a
         * non-empty filename parameter wins; otherwise null.
         */
        public static String getContentDispositionFilename(HttpResponse response) {
            Header firstHeader = response.getFirstHeader("Content-Disposition");
            if (firstHeader == null) {
                return null;
            }
            HeaderElement[] elements = firstHeader.getElements();
            for (HeaderElement element : elements) {
                NameValuePair parameterByName = element.getParameterByName("filename");
                if (parameterByName != null && parameterByName.getValue() != null && parameterByName.getValue().length() > 0) {
                    return parameterByName.getValue();
                }
            }
            return null;
        }

        /**
         * Null when there is no entity or reading fails. The entity is consumed in finally in
         * every case, so its stream is released even after an IOException.
         */
        public static byte[] readResponseBytes(HttpResponse response) {
            HttpEntity entity = response.getEntity();
            byte[] bArr = null;
            if (entity != null) {
                try {
                    bArr = EntityUtils.toByteArray(entity);
                } catch (IOException e) {
                    Timber.w("IOException: " + e.getMessage());
                } finally {
                    consumeEntity(entity);
                }
            }
            return bArr;
        }

        public static String ensureHttpScheme(String url) {
            return url.indexOf(58) == -1 ? "http://" + url : url;
        }

        /**
         * Releases the entity's stream; close errors are only logged, so it can be used from
         * finally blocks.
         */
        public static void consumeEntity(HttpEntity entity) {
            if (entity != null) {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    Timber.d("IOException-close content: " + e.getMessage());
                }
            }
        }

        /**
         * With a host activity the show is handed to runOnUiThread, which runs at once when
         * already on the UI thread. Without one it runs on the calling thread, which must then be
         * the UI thread.
         */
        public static void showDialogOnUi(DialogHost host, Dialog dialog, boolean autoRemoveMargin) {
            if (host == null || host.getActivity() == null) {
                safeShowDialog(host, dialog, autoRemoveMargin);
            } else {
                host.getActivity().runOnUiThread(() -> safeShowDialog(host, dialog, autoRemoveMargin));
            }
        }

        /**
         * Passing a null host means the dialog is shown on the current thread and no host tracks
         * it.
         */
        public static void showDialogNow(Dialog dialog) {
            showDialogOnUi(null, dialog, false);
        }

        /**
         * Unlike showDialogOnUi, host is dereferenced without a null test, so it must not be null.
         */
        public static void showBuilderOnUi(DialogHost host, AlertDialog.Builder builder) {
            if (host.getActivity() != null) {
                host.getActivity().runOnUiThread(() -> safeShowBuilder(host, builder));
            } else {
                safeShowBuilder(host, builder);
            }
        }

        /**
         * Dismisses without telling any DialogHost, so use dismissDialogInterface for dialogs that
         * were registered with one.
         */
        public static void dismissDialog(Dialog dialog) {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e1) {
                    Log.w("DialogUtils", "Failed to dismiss popup: " + e1);
                }
            }
        }

        /**
         * Exceptions from showAtLocation, for example when parent's window is not attached, are
         * logged and the popup stays hidden.
         */
        public static void showPopupAtLocation(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
            try {
                popupWindow.showAtLocation(parent, gravity, x, y);
            } catch (Exception e) {
                Log.e("PopupWindowUtils", "showAtLocation: " + e.getMessage());
            }
        }

        /**
         * Appends an empty footer as tall as the ToolbarButtonHeight dimension. Call it before the
         * adapter is set if older list views are targeted, since footers added afterwards may be
         * ignored there.
         */
        public static void addBottomSpacer(Context context, ListView list) {
            View footerView = new View(context);
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.ToolbarButtonHeight)));
            list.addFooterView(footerView);
        }

        /**
         * step is clamped to [0,1] before interpolating; for example step 0.25 from 10 to 20 gives
         * 12.5, and step 1.5 gives 20.
         */
        public static double lerp(double step, double start, double stop) {
            if (step <= 0.0d) {
                return start;
            }
            if (step >= 1.0d) {
                return stop;
            }
            return ((stop - start) * step) + start;
        }

        /**
         * max is tested before min, so if min exceeds max a value above max returns max and one
         * below min returns min.
         */
        public static int clampInt(int val, int min, int max) {
            if (val > max) {
                return max;
            }
            if (val < min) {
                return min;
            }
            return val;
        }

        public static float clampFloat(float val, float min, float max) {
            if (val > max) {
                return max;
            }
            if (val < min) {
                return min;
            }
            return val;
        }

        /**
         * Both bounds are inclusive.
         */
        public static boolean inRange(int value, int min, int max) {
            return value >= min && value <= max;
        }

        /**
         * isMergeable is not symmetric, so both orders are tried and either one is enough.
         */
        public static boolean shouldMerge(PRectangle r1, PRectangle r2, int maxHeight) {
            return isMergeable(r1, r2, maxHeight) || isMergeable(r2, r1, maxHeight);
        }

        /**
         * Decides by geometry, whatever the local names suggest. differentHeight means the same
         * top and height. sameTextLevel means r1 spans r2 horizontally. differentTextLevel means
         * r2 starts and ends to the right of r1's start and end with a gap of at most maxHeight.
         * overlapped means tops within maxHeight/5. belowR1 means bottoms within maxHeight/10.
         * notR1 means r2's bottom lies strictly inside r1's vertical span.
         */
        public static boolean isMergeable(PRectangle r1, PRectangle r2, int maxHeight) {
            boolean differentHeight;
            boolean sameTextLevel;
            boolean differentTextLevel;
            boolean overlapped;
            boolean belowR1;
            boolean notR1;
            if (r2.height == r1.height && r2.y == r1.y) {
                differentHeight = true;
            } else {
                differentHeight = false;
            }
            if (r1.x <= r2.x && r1.getRight() >= r2.getRight()) {
                sameTextLevel = true;
            } else {
                sameTextLevel = false;
            }
            if (r1.x >= r2.x || r1.getRight() >= r2.getRight() || r1.getRight() + maxHeight < r2.x) {
                differentTextLevel = false;
            } else {
                differentTextLevel = true;
            }
            // Integer division: maxHeight 50 allows 10 pixels between tops, and maxHeight 4 allows
            // 0, so tops must then match exactly.
            if (Math.abs(r2.y - r1.y) <= maxHeight / 5) {
                overlapped = true;
            } else {
                overlapped = false;
            }
            if (Math.abs(r2.getBottom() - r1.getBottom()) <= maxHeight / 10) {
                belowR1 = true;
            } else {
                belowR1 = false;
            }
            if (r2.getBottom() >= r1.getBottom() || r2.getBottom() <= r1.y) {
                notR1 = false;
            } else {
                notR1 = true;
            }
            // Example with maxHeight 50: r1 (0,100,40,20) and r2 (60,100,30,20) share a band, r2
            // runs past r1's right, and 40+50=90 reaches 60, so they merge. Moving r2 to x=100
            // leaves a gap beyond 90 and no rule fires.
            if (differentTextLevel && differentHeight) {
                return true;
            }
            if ((differentTextLevel || sameTextLevel) && (belowR1 || notR1) && overlapped) {
                return true;
            }
            return false;
        }

        /**
         * Repeats left-to-right passes until one pass merges nothing. Each rectangle is compared
         * only with the current accumulated one, so input order matters. Merging grows the first
         * rectangle of a run in place, so the caller's PRectangle objects are modified. Null or
         * empty input gives a new empty list.
         */
        public static List<PRectangle> mergeRectangles(Collection<PRectangle> rectList, int maxHeight) {
            if (rectList == null || rectList.isEmpty()) {
                return new ArrayList<>();
            }
            int defaultCount = rectList.size();
            Collection<PRectangle> filteredRectangle = rectList;
            while (true) {
                PRectangle lastRectangle = null;
                List<PRectangle> newFilteredRectangle = new ArrayList<>();
                for (PRectangle rectangle : filteredRectangle) {
                    if (lastRectangle == null) {
                        newFilteredRectangle.add(rectangle);
                        lastRectangle = rectangle;
                    } else if (shouldMerge(lastRectangle, rectangle, maxHeight)) {
                        int left = Math.min(lastRectangle.x, rectangle.x);
                        int right = Math.max(lastRectangle.getRight(), rectangle.getRight());
                        int top = Math.min(lastRectangle.y, rectangle.y);
                        lastRectangle.set(left, top, right - left, Math.max(lastRectangle.getBottom(), rectangle.getBottom()) - top);
                    } else {
                        newFilteredRectangle.add(rectangle);
                        lastRectangle = rectangle;
                    }
                }
                // A pass that kept every rectangle is the fixed point; every other pass removes at
                // least one, so the loop always ends.
                if (filteredRectangle.size() == newFilteredRectangle.size()) {
                    Timber.i("Merge rectangles: " + defaultCount + " => " + newFilteredRectangle.size());
                    return new ArrayList<>(newFilteredRectangle);
                }
                filteredRectangle = newFilteredRectangle;
            }
        }

        /**
         * The credential scope is derived from the cover URL. A URL without an explicit port
         * yields port -1, so the credentials apply to that host on any port.
         */
        public static void addCredentials(DefaultHttpClient httpClient, String coverURL, String login, String password) {
            Timber.d("Add credentials for " + coverURL + " => " + login);
            httpClient.getCredentialsProvider().setCredentials(new AuthScope(getUrlHost(coverURL), getUrlPort(coverURL)), new UsernamePasswordCredentials(login, password));
        }

        /**
         * deviceInfo must be a DeviceAccount or the cast throws. The same seven name and value
         * pairs as in addDeviceQueryParams are passed to d in the same order, chaining on each
         * returned object, with the version code and name fixed.
         */
        public static f.a.a.a_2 addDeviceParams(f.a.a.a_2 params, DeviceInfo deviceInfo) {
            DeviceAccount account = (DeviceAccount) deviceInfo;
            return params.d("deviceUuid", account.getDeviceUuid()).d("gitKitMode", Boolean.toString(false))
                    .d("versionCode", Integer.toString(41)).d("versionName", "1.0").d("sku", account.sku)
                    .d("platformId", Integer.toString(DevicePlatform.ANDROID.id)).d("deviceModel", Build.MODEL);
        }

        /**
         * Query-string counterpart of addDeviceParams, with the same cast requirement and the same
         * fixed version values.
         */
        public static void addDeviceQueryParams(UriBuilder uriBuilder, DeviceInfo deviceInfo) {
            DeviceAccount account = (DeviceAccount) deviceInfo;
            uriBuilder.addParameter("deviceUuid", account.getDeviceUuid());
            uriBuilder.addParameter("gitKitMode", Boolean.FALSE);
            uriBuilder.addParameter("versionCode", 41);
            uriBuilder.addParameter("versionName", "1.0");
            uriBuilder.addParameter("sku", account.sku);
            uriBuilder.addParameter("platformId", DevicePlatform.ANDROID.id);
            uriBuilder.addParameter("deviceModel", Build.MODEL);
        }

        /**
         * Uses binary thresholds (1024, 1048576, 1073741824) and hands the quotient to
         * formatDecimal with 2 digits; for example 1536 bytes divides to 1.5 before the kilooctet
         * label. null gives the not-available text.
         */
        public static String formatFileSize(Context context, Long size) {
            double dsize;
            if (size == null) {
                return context.getString(R.string.notAvailable);
            }
            if (size.longValue() >= 1073741824) {
                dsize = (double) size.longValue();
                return MathUtils.formatDecimal(dsize / 1.073741824E9d, 2) + " " + context.getString(R.string.gigaoctet);
            } else if (size.longValue() >= 1048576) {
                dsize = (double) size.longValue();
                return MathUtils.formatDecimal(dsize / 1048576.0d, 2) + " " + context.getString(R.string.megaoctet);
            } else if (((double) size.longValue()) >= 1024.0d) {
                dsize = (double) size.longValue();
                return MathUtils.formatDecimal(dsize / 1024.0d, 2) + " " + context.getString(R.string.kilooctet);
            } else if (size.longValue() != 1) {
                return size + " " + context.getString(R.string.bytes);
            } else {
                return size + " " + context.getString(R.string.Byte);
            }
        }

        /**
         * Creates a new client on every call and returns the body only for a successful response;
         * a non-success status or any exception gives null.
         */
        public static String downloadText(String url) {
            MnoHttpClient httpClient = MnoHttpClient.create(true, false, SSLFactoryMode.DEFAULT);
            try {
                HttpResult response = httpClient.prepareGet(url).execute();
                if (response.isSuccessful()) {
                    return response.getBody();
                }
                return null;
            } catch (Exception e) {
                Log.w("HttpUtils", "download failed: " + e.getMessage(), e);
            }
            return null;
        }

        /**
         * Copies in 8192-byte chunks and reports after each write. The percentage is computed in
         * long to avoid overflow: total 20000 reports 40 after the first full chunk. A total of 0
         * or less always reports 0%.
         */
        public static void copyWithProgress(InputStream input, OutputStream output, MnoHttpClient.ProgressListener listener, long total) throws IOException {
            byte[] buffer = new byte[8192];
            long copied = 0L;
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                copied += (long) read;
                output.write(buffer, 0, read);
                // copied and total are narrowed to int for the listener, so byte counts above
                // Integer.MAX_VALUE wrap in the reported values, though not in the percentage.
                listener.onProgress(total > 0 ? (int) (100L * copied / total) : 0, (int) copied, (int) total);
                // Cancellation is checked after each write, so the chunk just read is already in
                // output when CancelException is thrown, and onComplete is skipped.
                if (listener.isCancelled()) {
                    throw new MnoHttpClient.CancelException();
                }
            }
            // onComplete runs before flush, so buffered bytes may still be unwritten when the
            // listener is notified.
            listener.onComplete();
            output.flush();
        }

        /**
         * Lowercase hex, two characters per byte, with zero padding: 0x0A gives "0a". Produces the
         * same text as bytesToHex.
         */
        public static String bytesToHexString(byte[] b) {
            StringBuilder sb = new StringBuilder();
            int length = b.length;
            for (int i = 0; i < length; i++) {
                String s = Integer.toHexString(b[i] & 255);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        }

        /**
         * Hashes the UTF-8 bytes and returns 40 lowercase hex characters, or null if the algorithm
         * or charset is unavailable.
         */
        public static String sha1Hex(String message) {
            try {
                return bytesToHex(MessageDigest.getInstance("SHA-1").digest(message.getBytes("UTF-8")));
            } catch (NoSuchAlgorithmException e1) {
                Log.e("DigestUtils", e1.getMessage());
                return null;
            } catch (UnsupportedEncodingException e12) {
                Log.e("DigestUtils", e12.getMessage());
                return null;
            }
        }

        /**
         * Masking with 0xf0 on the int-promoted byte discards sign extension, so byte -2 (0xFE)
         * gives high 15 and low 14, written "fe".
         */
        public static String bytesToHex(byte[] bytes) {
            char[] hexChars = new char[(bytes.length * 2)];
            for (int j = 0; j < bytes.length; j++) {
                byte value = bytes[j];
                int high = (value & 0xf0) >> 4;
                int low = value & 0xf;
                int index = j * 2;
                hexChars[index] = (char) (high < 10 ? high + '0' : high + 'a' - 10);
                hexChars[index + 1] = (char) (low < 10 ? low + '0' : low + 'a' - 10);
            }
            return new String(hexChars);
        }

        public static void setTextAndSelectEnd(EditText et, String text) {
            if (et != null) {
                et.setText(text);
                // Reads the text back instead of using text.length(), because input filters may
                // have shortened it, and setSelection past the end throws.
                et.setSelection(et.getText().toString().length());
            }
        }

        /**
         * Builds a new HTTP client on each call. When stored credentials exist for the cover URL's
         * host and port, it answers digest or basic challenges by scheme. The client is then
         * passed to the loader registration at the end, replacing any earlier one.
         */
        public static void setupHttpLoader(String coverURL, Context context) {
            if (coverURL == null) {
                return;
            }
            Credentials credentials = CredentialsStore.instance.getCredentials(new AuthScope(getUrlHost(coverURL), getUrlPort(coverURL)));
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            try {
                builder.sslSocketFactory(SslSocketFactories.create(), SslSocketFactories.ACCEPT_ALL);
            } catch (Exception e) {
                Timber.e(e, "createSslSocketFactory failed");
            }
            // One map is shared by the caching decorator and the interceptor, so credentials
            // accepted on one request are sent up front on later requests through the same client.
            ConcurrentHashMap<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();
            // With no stored credentials the dispatcher has no schemes, so authentication
            // challenges get no answer.
            DispatchingAuthenticator authenticator = new DispatchingAuthenticator.Builder().build();
            if (credentials != null) {
                com.burgstaller.okhttp.digest.Credentials digestCredentials = new com.burgstaller.okhttp.digest.Credentials(credentials.getUserPrincipal().getName(), credentials.getPassword());
                BasicAuthenticator basicAuthenticator = new BasicAuthenticator(digestCredentials);
                DigestAuthenticator digestAuthenticator = new DigestAuthenticator(digestCredentials);
                authenticator = new DispatchingAuthenticator.Builder().with("digest", digestAuthenticator).with("basic", basicAuthenticator).build();
            }
            builder.hostnameVerifier(CoverClientSetting.INSTANCE);
            builder.authenticator(new CachingAuthenticatorDecorator(authenticator, authCache));
            builder.addInterceptor(new AuthenticationCacheInterceptor(authCache));
            OkHttpClient client = builder.build();
            a.f.a.g_2.g(context).i(a.f.a.o.i.c_2.class, InputStream.class, new a.f.a.n.a.b_2.a_2(client));
        }

        /**
         * Keys are dropped and values come out in ascending key order, the order SparseArray keeps
         * internally; null gives null rather than an empty list.
         */
        public static <T> List<T> sparseArrayToList(SparseArray<T> sparseArray) {
            if (sparseArray == null) {
                return null;
            }
            List<T> res = new ArrayList<>(sparseArray.size());
            for (int i = 0; i < sparseArray.size(); i++) {
                res.add(sparseArray.valueAt(i));
            }
            return res;
        }

        /**
         * Same day means equal era, year and day of year (Calendar fields 0, 1 and 6) in the
         * default time zone. For example, 09:00 today viewed at 11:30 gives a relative string,
         * while any time yesterday gives an absolute date and time with fixed DateUtils flags.
         */
        public static CharSequence formatDateRelative(Context context, Date datetime) {
            Date now = Calendar.getInstance().getTime();
            if (datetime == null || now == null) {
                throw new IllegalArgumentException("The dates must not be null");
            }
            Calendar dateCal = Calendar.getInstance();
            dateCal.setTime(datetime);
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTime(now);
            boolean sameDay = dateCal.get(0) == nowCal.get(0) && dateCal.get(1) == nowCal.get(1) && dateCal.get(6) == nowCal.get(6);
            if (sameDay) {
                return relativeTimeString(datetime);
            }
            return DateUtils.formatDateTime(context, datetime.getTime(), 17);
        }

        /**
         * Uses a one-minute minimum resolution, so times less than a minute apart are not shown in
         * seconds.
         */
        public static CharSequence relativeTimeString(Date datetime) {
            return DateUtils.getRelativeTimeSpanString(datetime.getTime(), System.currentTimeMillis(), 60000L, 262144);
        }

        /**
         * Resolves the no_cover theme attribute to a resource and then to a drawable, so the
         * placeholder follows the current theme.
         */
        public static Drawable getNoCoverDrawable(Context context) {
            return AppCompatResources.getDrawable(context, ViewUtils.getThemeResource(context, R.attr.no_cover));
        }

        /**
         * Pixel size of the default display in the current orientation.
         */
        public static Point getScreenSize(Context context) {
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return new Point(metrics.widthPixels, metrics.heightPixels);
        }

        /**
         * Starts the registration service with the sender id and the current user id. Nothing
         * starts when the context is null or the sender id resource is empty, and a failed start
         * is reported rather than thrown.
         */
        public static void registerForPush(Context context) {
            if (context != null) {
                String senderId = context.getString(R.string.gcm_defaultSenderId);
                String userUuId = Long.toString(DeviceAccount.getInstance().getUserId());
                if (!"".equals(senderId) && !"".equals(userUuId)) {
                    Intent intent = new Intent(context, RegistrationIntentService.class);
                    intent.putExtra("senderId", senderId);
                    intent.putExtra("stringIdentifier", userUuId);
                    try {
                        context.startService(intent);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }

        /**
         * Greedy groups let one match run from the first opening tag to the last closing tag on a
         * line, and the dot does not cross line breaks. Groups 1 and 4 are optional prefixes
         * ending in a colon, group 3 is the text between the tags, and the caller must call find()
         * or matches() before reading any group.
         */
        @NonNull
        public static Matcher matchXmlTag(String tag, String xmlContent) {
            return Pattern.compile("<(.*:)?" + tag + "(.*)>(.*)</(.*:)?" + tag + ">").matcher(xmlContent);
        }

        /**
         * Keys are tried in the given order and the first header present wins, even if its value
         * is empty; null when none is present.
         */
        public static String firstHeaderValue(HttpResponse response, String... keys) {
            for (String key : keys) {
                Header headder = response.getFirstHeader(key);
                if (headder != null) {
                    return headder.getValue();
                }
            }
            return null;
        }

        /**
         * A fresh SecureRandom per call. len 0 gives an empty array, and a negative len throws
         * NegativeArraySizeException.
         */
        public static byte[] randomBytes(int len) {
            SecureRandom random = new SecureRandom();
            byte[] bytes = new byte[len];
            random.nextBytes(bytes);
            return bytes;
        }

        /**
         * Returns false rather than throwing when the canvas is null, the bitmap is already
         * recycled, or drawing fails, so render loops can carry on past a released bitmap.
         */
        public static boolean drawBitmapSafe(Canvas canvas, @NonNull Bitmap bitmap, @Nullable Rect src, @NonNull Rect dst, @Nullable Paint paint) {
            if (canvas == null || bitmap.isRecycled()) {
                return false;
            }
            try {
                canvas.drawBitmap(bitmap, src, dst, paint);
                return true;
            } catch (Exception e1) {
                Log.w("CanvasUtils", "drawBitmap failed: " + e1.getMessage(), e1);
                return false;
            }
        }

        /**
         * Synchronized on AppHelpers, so concurrent callers parse one at a time. Namespaces are
         * honoured and DTD validation is off. Any failure gives null, and the caller keeps
         * ownership of the stream and must close it.
         */
        public static synchronized Document parseXml(InputStream stream) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            factory.setNamespaceAware(true);
            try {
                return factory.newDocumentBuilder().parse(stream);
            } catch (SAXParseException e) {
                Timber.w("XML document malformed");
                Timber.w(e, "XML document malformed");
            } catch (Exception e) {
                Timber.w(e);
            }
            return null;
        }

        /**
         * Resolves both string resources on the host's context and delegates to
         * showYesNoDialogStrings.
         */
        public static AlertDialog showYesNoDialog(DialogHost host, int title, int message, Runnable positive) {
            Context context = host.getContext();
            return showYesNoDialogStrings(host, context.getString(title), context.getString(message), positive);
        }

        /**
         * The close button has no listener, so pressing it only dismisses. When called off the UI
         * thread the returned dialog may not be showing yet, because the show is posted.
         */
        public static AlertDialog showHtmlDialog(DialogHost host, int title, String htmlText) {
            Context context = host.getContext();
            String titleText = context.getString(title);
            ThemedDialogBuilder builder = createThemedDialogBuilder(context);
            builder.setTitle(titleText);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_textview, null);
            ((HtmlTextView) view.findViewById(R.id.textview_widget)).setHtml(htmlText);
            builder.setView(view);
            builder.setPositiveButton(R.string.close_label, null);
            AlertDialog dialog = builder.create();
            showDialogOnUi(host, dialog, false);
            return dialog;
        }

        /**
         * Yes runs positive through YesButtonListener, and No only dismisses. The dialog is
         * created here and returned before the posted show has necessarily run.
         */
        public static AlertDialog showYesNoDialogStrings(DialogHost host, String title, String message, Runnable positive) {
            ThemedDialogBuilder builder = createThemedDialogBuilder(host.getContext());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.yes, new YesButtonListener(positive));
            builder.setNegativeButton(R.string.no, null);
            AlertDialog dialog = builder.create();
            showDialogOnUi(host, dialog, false);
            return dialog;
        }

        /**
         * Host must be non-null because showBuilderOnUi dereferences it. Cancel sits on the
         * neutral button and only dismisses through the shared DismissListener.
         */
        public static void showThreeChoiceDialog(DialogHost host, String title, String message, Runnable negativeAction, String negativeLabel, Runnable positiveAction, String positiveLabel) {
            showBuilderOnUi(host, createThemedDialogBuilder(host.getContext()).setTitle(title).setMessage(message)
                    .setNeutralButton(R.string.cancel_label, DismissListener.instance)
                    .setPositiveButton(positiveLabel, new PositiveRunnableListener(positiveAction))
                    .setNegativeButton(negativeLabel, new NegativeRunnableListener(negativeAction)));
        }

        /**
         * Both buttons share one listener that holds the checkbox, so it can read the checked
         * state whichever button is pressed.
         */
        public static AlertDialog showCheckBoxDialog(DialogHost host, String title, String message, String checkBoxLabel, boolean checked, int positiveLabel, int negativeLabel, CheckBoxDialogListener listener) {
            Context context = host.getContext();
            ThemedDialogBuilder builder = createThemedDialogBuilder(context);
            builder.setTitle(title);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_yes_no_layout, null);
            ((TextView) view.findViewById(butterknife.R.id.text)).setText(message);
            CheckBox checkBox = (CheckBox) view.findViewById(androidx.appcompat.R.id.checkbox);
            checkBox.setChecked(checked);
            checkBox.setText(checkBoxLabel);
            builder.setView(view);
            CheckBoxDialogClickListener clickListener = new CheckBoxDialogClickListener(listener, checkBox);
            builder.setPositiveButton(positiveLabel, clickListener);
            builder.setNegativeButton(negativeLabel, clickListener);
            AlertDialog dialog = builder.create();
            showDialogOnUi(host, dialog, false);
            return dialog;
        }

        /**
         * Same as createLoginDialogFull with the register button left out.
         */
        public static AlertDialog createLoginDialog(DialogHost host, int layout, String title, String errorMessage, String accountType, String positiveLabel, String neutralLabel, boolean userIdVisible, boolean passwordVisible, String login, String password, SpinnerAdapter spinnerAdapter, Consumer<Integer> spinnerListener, LoginDialogListener listener) {
            return createLoginDialogFull(host, layout, title, errorMessage, accountType, positiveLabel, neutralLabel, userIdVisible, passwordVisible, false, login, password, spinnerAdapter, spinnerListener, listener);
        }

        /**
         * Uses the standard login layout with both input fields visible.
         */
        public static AlertDialog createLoginDialogWithButtons(DialogHost host, String title, String errorMessage, String accountType, String positiveLabel, String neutralLabel, String login, String password, SpinnerAdapter spinnerAdapter, Consumer<Integer> spinnerListener, LoginDialogListener listener) {
            return createLoginDialog(host, R.layout.dialog_login, title, errorMessage, accountType, positiveLabel, neutralLabel, true, true, login, password, spinnerAdapter, spinnerListener, listener);
        }

        /**
         * Returns null for a null host. All buttons share one LoginDialogClickListener, which
         * reads the inputs and spinner it was given. The dialog cannot be dismissed by touching
         * outside.
         */
        public static AlertDialog createLoginDialogFull(DialogHost host, int layout, String title, String errorMessage, String accountType, String positiveLabel, String neutralLabel, boolean userIdVisible, boolean passwordVisible, boolean register, String login, String password, SpinnerAdapter spinnerAdapter, Consumer<Integer> spinnerListener, LoginDialogListener listener) {
            if (host == null) {
                return null;
            }
            Context context = host.getContext();
            ThemedDialogBuilder builder = createThemedDialogBuilder(context);
            View dialogView = LayoutInflater.from(context).inflate(layout, null);
            EditText userIdEdit = (EditText) dialogView.findViewById(R.id.input_login);
            EditText passwordEdit = (EditText) dialogView.findViewById(R.id.input_password);
            AppCompatSpinner accounts = (AppCompatSpinner) dialogView.findViewById(R.id.account_list);
            View accountTypeArea = dialogView.findViewById(R.id.drm_account_type_area);
            if (spinnerAdapter != null && accounts != null) {
                accounts.setAdapter(spinnerAdapter);
                ViewUtils.setOnItemSelected(accounts, spinnerListener);
            }
            // The account type area is shown only when a spinner adapter was supplied, even if the
            // layout has no spinner.
            ViewUtils.setVisibleIf(accountTypeArea, spinnerAdapter != null);
            builder.setTitle(title).setView(dialogView);
            LoginDialogClickListener onClickListener = new LoginDialogClickListener(userIdEdit, passwordEdit, accounts, spinnerAdapter, listener);
            TextView forgottenPassword = (TextView) dialogView.findViewById(R.id.forgotten_password);
            if (forgottenPassword != null) {
                forgottenPassword.setOnClickListener(new ForgottenPasswordClickListener(userIdEdit, context));
            }
            builder.setPositiveButton(positiveLabel, onClickListener);
            if (register) {
                builder.setNegativeButton(R.string.register_label, onClickListener);
            }
            builder.setNeutralButton(neutralLabel, onClickListener);
            // A non-null message is put into the error view and made visible; null leaves the view
            // in its layout state.
            if (errorMessage != null) {
                TextView errorMessageView = (TextView) dialogView.findViewById(R.id.error_message);
                ViewUtils.setVisible(errorMessageView);
                ViewUtils.applyText(errorMessageView, errorMessage);
            }
            if (accountType != null) {
                TextView accountTypeView = (TextView) dialogView.findViewById(R.id.drm_account_type);
                ViewUtils.setVisible(accountTypeView);
                ViewUtils.applyText(accountTypeView, accountType);
            }
            ViewUtils.setVisibleIf(userIdEdit, userIdVisible);
            ViewUtils.setVisibleIf(passwordEdit, passwordVisible);
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // The fields below are looked up on the dialog after showing, because an AlertDialog's
            // content views are installed when it is created and shown.
            showDialogOnUi(host, dialog, false);
            EditText userIdEditDialog = (EditText) dialog.findViewById(R.id.input_login);
            EditText userPasswordEditDialog = (EditText) dialog.findViewById(R.id.input_password);
            if (login != null && userIdEditDialog != null) {
                userIdEditDialog.setText(login);
            }
            if (password != null && userPasswordEditDialog != null) {
                userPasswordEditDialog.setText(password);
            }
            // OK starts disabled even when login and password were pre-filled. The watcher on both
            // fields re-enables it according to which fields are visible.
            Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setEnabled(false);
            LoginInputWatcher watcher = new LoginInputWatcher(userIdEditDialog, userIdVisible, passwordVisible, userPasswordEditDialog, okButton);
            userIdEditDialog.addTextChangedListener(watcher);
            userPasswordEditDialog.addTextChangedListener(watcher);
            return dialog;
        }

        /**
         * Standard login layout without the register button; the caller chooses which fields are
         * visible.
         */
        public static AlertDialog createLoginDialogSimple(DialogHost host, String title, String errorMessage, String accountType, String positiveLabel, String neutralLabel, boolean userIdVisible, boolean passwordVisible, String login, String password, SpinnerAdapter spinnerAdapter, Consumer<Integer> spinnerListener, LoginDialogListener listener) {
            return createLoginDialog(host, R.layout.dialog_login, title, errorMessage, accountType, positiveLabel, neutralLabel, userIdVisible, passwordVisible, login, password, spinnerAdapter, spinnerListener, listener);
        }

        /**
         * The activity serves as the DialogHost. The message resource is passed as the error
         * message, so it appears in the error view, and the register button is added.
         */
        public static AlertDialog createRegisterLoginDialog(MnoActivity activity, int layout, int title, int message, int positiveLabel, int neutralLabel, LoginDialogListener listener) {
            return createLoginDialogFull(activity, layout, activity.getString(title), activity.getString(message), null, activity.getString(positiveLabel), activity.getString(neutralLabel), true, true, true, null, null, null, null, listener);
        }

        /**
         * OK is disabled after the initial text is set and the watcher is attached afterwards, so
         * a pre-filled value enables OK only once the user edits it.
         */
        public static AlertDialog createEditTextDialog(DialogHost host, int title, int hint, int okButtonTitle, String initialText, EditTextDialogListener listener) {
            Context context = host.getContext();
            String titleStr = context.getString(title);
            String hintStr = context.getString(hint);
            String okStr = context.getString(okButtonTitle);
            ThemedDialogBuilder builder = createThemedDialogBuilder(host.getContext());
            builder.setTitle(titleStr);
            View v = LayoutInflater.from(host.getContext()).inflate(R.layout.dialog_edittext, null);
            EditText editText = (EditText) v.findViewById(android.R.id.edit);
            editText.setHint(hintStr);
            editText.setText(initialText);
            builder.setPositiveButton(okStr, new EditTextDialogClickListener(listener, editText));
            builder.setNegativeButton(R.string.cancel_label, null);
            builder.setView(v);
            AlertDialog dialogFromFactory = builder.create();
            showDialogOnUi(host, dialogFromFactory, false);
            Button button = dialogFromFactory.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setEnabled(false);
            editText.addTextChangedListener(new ButtonEnablingWatcher(button));
            return dialogFromFactory;
        }

        /**
         * The same action runs from the button click and from the keyboard's editor action; the
         * click listener is attached only when a button is given.
         */
        public static void bindSubmitAction(TextView input, View submitButton, Runnable action) {
            if (submitButton != null) {
                submitButton.setOnClickListener(new RunnableClickListener(action));
            }
            input.addTextChangedListener(new ButtonEnablingWatcher(submitButton));
            input.setOnEditorActionListener(new SubmitOnEditorAction(action));
        }

        /**
         * A dialog with a single Close button that runs no extra action.
         */
        public static AlertDialog showMessageDialog(DialogHost host, String title, String message) {
            return createMessageDialog(host, title, message, null);
        }

        /**
         * OK goes to OpenNetworkSettingsListener with the host; No and cancelling are left to the
         * shared CancelNetworkDialogListener and the builder's cancelable flag.
         */
        public static void showNoInternetDialog(DialogHost host) {
            ThemedDialogBuilder builder = createThemedDialogBuilder(host.getContext());
            builder.setTitle(R.string.internet_connection_needed);
            builder.setMessage(R.string.no_internet_connexion);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok_label, new OpenNetworkSettingsListener(host));
            builder.setNegativeButton(R.string.no, CancelNetworkDialogListener.instance);
            showDialogOnUi(host, builder.create(), false);
        }

        /**
         * Only a neutral Close button exists, and its CloseButtonListener receives buttonAction,
         * which may be null.
         */
        public static AlertDialog createMessageDialog(DialogHost host, String title, String message, Runnable buttonAction) {
            AlertDialog createMessageDialog = createThemedDialogBuilder(host.getContext()).setTitle(title).setMessage(message).setNeutralButton(R.string.close_label, new CloseButtonListener(buttonAction)).create();
            showDialogOnUi(host, createMessageDialog, false);
            return createMessageDialog;
        }

        /**
         * Zeroes the top margin of the dialog's button panel when the panel exists and has layout
         * params. The params must be margin params or the cast throws.
         */
        public static void removeButtonPanelMargin(Dialog dialog) {
            View view = dialog.findViewById(androidx.preference.R.id.buttonPanel);
            if (view != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.topMargin = 0;
                    view.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * hasPlan, hasExtraFeature and isSubscribed read the shared premiumGate at call time.
         */
        public static boolean hasPlan() {
            return AppUtils.premiumGate.hasPlan();
        }

        public static boolean hasExtraFeature() {
            return AppUtils.premiumGate.hasExtraFeature();
        }

        public static boolean isSubscribed() {
            return AppUtils.premiumGate.isSubscribed();
        }

        /**
         * An accountType of 0 means no account-type text. The message resource becomes the error
         * message of the login dialog.
         */
        public static AlertDialog showDialogFromResources(DialogHost host, int title, int message, int accountType, int positiveLabel, int neutralLabel, LoginDialogListener listener) {
            Context context = host.getContext();
            String titleStr = context.getString(title);
            String messageStr = context.getString(message);
            String accountTypeStr = null;
            if (accountType != 0) {
                accountTypeStr = context.getString(accountType);
            }
            String positiveStr = context.getString(positiveLabel);
            String neutralStr = context.getString(neutralLabel);
            return createLoginDialogWithButtons(host, titleStr, messageStr, accountTypeStr, positiveStr, neutralStr, null, null, null, null, listener);
        }

        /**
         * Both buttons hand the DialogInterface to their Consumer through the positive and
         * negative listener wrappers.
         */
        public static AlertDialog createConfirmDialog(DialogHost host, int title, String message, int negativeText, Consumer<DialogInterface> negativeButtonOnClickListener, int positiveText, Consumer<DialogInterface> positiveButtonOnClickListener) {
            Context context = host.getContext();
            AlertDialog dialog = createThemedDialogBuilder(host.getContext()).setTitle(context.getString(title)).setMessage(message).setPositiveButton(context.getString(positiveText), new PositiveConsumerListener(positiveButtonOnClickListener)).setNegativeButton(context.getString(negativeText), new NegativeConsumerListener(negativeButtonOnClickListener)).create();
            showDialogOnUi(host, dialog, false);
            return dialog;
        }

        /**
         * Wraps RxLifecycle.bind: the stream completes when lifecycle emits the event that
         * correspondingEvents maps from the event seen at subscription.
         */
        public static <T, R> LifecycleTransformer<T> bindLifecycle(Observable<R> lifecycle, Function<R, R> correspondingEvents) {
            return RxLifecycle.bind(lifecycle, correspondingEvents);
        }

        /**
         * isDestroyed exists only from API 17, so the level check short-circuits first and older
         * devices always report not destroyed.
         */
        @TargetApi(17)
        public static boolean isActivityDestroyed(Activity activity) {
            return ApiLevel.isJellyBeanMr1OrLater() && activity.isDestroyed();
        }

        /**
         * Contexts that are not an Activity are never gone. This method calls isDestroyed
         * directly, without the level check used by isActivityDestroyed.
         */
        @TargetApi(17)
        public static boolean isActivityGone(Context context) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A vertical, non-reversed MnoLinearLayoutManager.
         */
        public static LinearLayoutManager createLinearLayoutManager(Context context) {
            return new MnoLinearLayoutManager(context, 1, false);
        }

        /**
         * Appends the MIME type's extension unless the name already ends with it. For example
         * "book" becomes "book.epub" for a type mapped to epub. Unknown types leave the name as it
         * is. The test ignores the dot, so "myepub" is left as it is too.
         */
        public static String buildFileNameWithExtension(String fileName, String mime) {
            MimeType infos = MimeType.fromMimeType(mime);
            String extension = "";
            if (infos != null) {
                extension = infos.extension;
            }
            if (StringHelper.isBlank(extension) || StringHelper.endsWith(fileName, extension)) {
                return fileName;
            }
            return fileName + String.valueOf('.') + extension;
        }

        /**
         * Returns path itself when nothing exists there. Otherwise it tries name_2, name_3 and so
         * on in the canonical parent directory: with "/d/a.pdf" and "/d/a_2.pdf" taken, it returns
         * "/d/a_3.pdf". A name without an extension gets a trailing dot, as in "a_2.".
         */
        public static String uniqueFilePath(String path) {
            File original = new File(path);
            String fileName = FilenameUtils.getName(path);
            String name = FilenameUtils.removeExtension(fileName);
            String extension = FilenameUtils.getExtension(path);
            File dir = original.getParentFile();
            try {
                String dirPath = dir.getCanonicalPath();
                int i = 2;
                while (original.exists()) {
                    path = dirPath + File.separator + name + "_" + i + "." + extension;
                    original = new File(path);
                    if (!original.exists()) {
                        return path;
                    }
                    i++;
                }
                return path;
            } catch (IOException e12) {
            }
            return path;
        }

        /**
         * The moveToFirst result is not checked, so an empty cursor makes getString throw, which
         * is logged and gives null. The cursor is closed in every case.
         */
        public static String getDisplayName(ContentResolver cr, Uri uri) {
            Cursor c = cr.query(uri, new String[]{"_display_name"}, null, null, null);
            if (c == null) {
                return null;
            }
            String result = null;
            try {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex("_display_name");
                if (columnIndex >= 0) {
                    result = c.getString(columnIndex);
                }
            } catch (Exception e) {
                Log.e("ContentResolvers", "" + e.getMessage(), e);
            } finally {
                c.close();
            }
            return result;
        }

        /**
         * Copies shared content into a fixed folder under the default storage and returns the new
         * File, or null on any failure.
         */
        public static File copyContentToFile(ContentResolver cr, Uri uri) {
            try {
                String displayName;
                String mimeType = cr.getType(uri);
                String contentName = getDisplayName(cr, uri);
                String dest = StorageUtils.getDefaultStoragePath() + File.separator + "Lexora" + File.separator;
                Log.i("ContentResolvers", "We have a content: " + contentName + " (" + mimeType + ")");
                // Content without a display name is stored as temp/attachment below the
                // destination folder.
                if (contentName == null) {
                    displayName = "temp" + File.separator + "attachment";
                } else {
                    // getName strips any directory part supplied by the provider, so the copy
                    // always lands directly in dest.
                    displayName = new File(contentName).getName();
                }
                String finalFile = dest + displayName;
                // Example: content named "report" with a MIME type mapped to pdf becomes
                // ".../report.pdf", or ".../report_2.pdf" if that file already exists.
                if (StringHelper.isNotBlank(mimeType)) {
                    finalFile = buildFileNameWithExtension(finalFile, mimeType);
                }
                finalFile = uniqueFilePath(finalFile);
                File destFile = new File(finalFile);
                destFile.getParentFile().mkdirs();
                if (FileCopier.copyToFile(cr.openInputStream(uri), destFile)) {
                    String ext = FilenameUtils.getExtension(finalFile);
                    // When the name still has no extension, the type is sniffed from the copied
                    // bytes and the file is renamed to a unique name with that extension. If the
                    // rename fails, the original file is kept.
                    if (StringHelper.isEmpty(ext)) {
                        String mime = MimeType.detect(destFile);
                        if (mime != null) {
                            finalFile = uniqueFilePath(buildFileNameWithExtension(finalFile, mime));
                            File renamed = new File(finalFile);
                            if (destFile.renameTo(renamed)) {
                                destFile = renamed;
                            }
                        }
                    }
                    return destFile;
                }
            } catch (Exception e) {
                Log.w("ContentResolvers", "" + e.getMessage(), e);
            }
            return null;
        }

        /**
         * Tries three sources in order: the zip entry named in coverCapture, rendering with a
         * PagedReader, then the cover declared in a Readium package. It returns true as soon as
         * one of them saves a cover through saveCover.
         */
        public static boolean generateCover(BookInfos bookInfos, BookReader bookReader, BookManager host) {
            CoverCapture capture = bookInfos.coverCapture;
            Timber.d("coverCapture: " + capture);
            boolean generated = false;
            if (capture != null && StringHelper.isNotBlank(capture.coverEntry)) {
                boolean captured = false;
                ZipEntryInputStream coverStream = null;
                try {
                    File file = bookInfos.getFile();
                    String fileToExtract = capture.coverEntry;
                    ZipFile zipFile = null;
                    try {
                        zipFile = new ZipFile(file);
                    } catch (IOException e) {
                        Timber.e(e);
                    }
                    // When the entry exists, the open ZipFile is handed to ZipEntryInputStream; on
                    // the other paths the zip is closed here.
                    if (zipFile != null) {
                        try {
                            ZipEntry entry = zipFile.getEntry(fileToExtract);
                            if (entry == null) {
                                try {
                                    zipFile.close();
                                } catch (IOException e) {
                                    Timber.e(e);
                                }
                            } else {
                                InputStream inputStream = zipFile.getInputStream(entry);
                                coverStream = new ZipEntryInputStream(zipFile, inputStream);
                            }
                        } catch (IOException e) {
                            Timber.e(e);
                            try {
                                zipFile.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    if (coverStream != null) {
                        byte[] bytes = IOUtils.toByteArray(coverStream);
                        Bitmap thumbImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        // Undecodable image data leaves captured false, so the method falls
                        // through to the reader-based strategies.
                        if (thumbImage != null) {
                            saveCover(host, bookInfos, thumbImage);
                            captured = true;
                        }
                    }
                } catch (Exception e) {
                    Timber.e(e, "Cover generation failed");
                } finally {
                    if (coverStream != null) {
                        try {
                            coverStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
                if (captured) {
                    return true;
                }
            }
            // Renders into a 480x800 box. Fixed-layout books fit their page size into it.
            // Reflowable books are reset to one column, text size 12 and the start position, and
            // laid out before thumbnails are requested, so this changes the reader's layout state.
            if (bookReader instanceof PagedReader) {
                PagedReader pagedReader = (PagedReader) bookReader;
                RenderArea size = new RenderArea(480, 800);
                pagedReader.rendering = false;
                if (pagedReader.isFixedLayout()) {
                    size = MathUtils.fitSize(pagedReader.getPageSize(), size.width, size.height);
                } else {
                    pagedReader.setColumnCount(1);
                    pagedReader.setTextSize(12, 0);
                    pagedReader.goTo(new ReaderPosition(-1, 0, 0), null);
                    pagedReader.layout();
                }
                try {
                    List<DisplayElement> thumbElements = pagedReader.getThumbnailElements(size);
                    Bitmap bitmap;
                    // A single display element is loaded from its image file and rendered only if
                    // loading fails. Otherwise the whole page is rendered in day colours.
                    if (thumbElements.size() == 1) {
                        bitmap = BitmapLoader.load(ImageOverlayActivity.resolveImagePath(thumbElements.get(0).imagePath));
                        if (bitmap != null) {
                            Timber.d("LOADED FROM FILE: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                        } else {
                            bitmap = renderScaledBitmap(thumbElements.get(0), pagedReader);
                            Timber.d("GENERATED BY RENDERING SCALED BITMAP: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                        }
                    } else {
                        bitmap = pagedReader.renderPage(size, RenderMode.DAY_COLOR);
                        Timber.d("GENERATED BY RENDERING PAGE TILE: " + bitmap.getWidth() + "x" + bitmap.getHeight());
                    }
                    saveCover(host, bookInfos, bitmap);
                } catch (Exception e) {
                    Timber.e(e, "Cover generation failed");
                    // generated is still false here, so a rendering failure reports no cover.
                    return generated;
                } finally {
                    pagedReader.rendering = false;
                }
                return true;
            }
            // The package's cover property is used when present. Otherwise the first manifest item
            // flagged as cover is used, and with neither no cover is saved.
            if (bookReader instanceof ReadiumReader) {
                ReadiumReader readiumReader = (ReadiumReader) bookReader;
                Timber.d("generate cover for ReadiumReader");
                org.readium.sdk.android.Package rPackage = readiumReader.readiumPackage;
                List<ManifestItem> items = rPackage.getManifestTable();
                String coverId = rPackage.getProperty("cover");
                Timber.d("meta cover: " + coverId);
                String coverHref = null;
                if (StringHelper.isNotBlank(coverId)) {
                    ManifestItem item = rPackage.getManifestItemById(coverId);
                    if (item != null) {
                        coverHref = item.getHref();
                    }
                } else {
                    for (ManifestItem item : items) {
                        if (item.isCover()) {
                            Timber.d("cover: " + item.getHref());
                            coverHref = item.getHref();
                            break;
                        }
                    }
                }
                if (coverHref != null) {
                    // try-with-resources closes the package stream even when decoding or saving
                    // throws.
                    try (InputStream coverInput = rPackage.getInputStream(coverHref, false)) {
                        byte[] bytes = IOUtils.toByteArray(coverInput);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap != null) {
                            saveCover(host, bookInfos, bitmap);
                            generated = true;
                        }
                    } catch (Exception e) {
                        Timber.e(e, "Cover generation failed");
                    }
                }
            }
            return generated;
        }

        /**
         * Mutates the element's bounds so that x and y become 0, then renders an area of the
         * element's own size at scale 1.
         */
        public static Bitmap renderScaledBitmap(DisplayElement de, PagedReader pagedReader) {
            float renderingScale = 1.0f;
            PRectangle bounds = de.bounds;
            int width = (int) (bounds.width * renderingScale);
            int height = (int) (bounds.height * renderingScale);
            bounds.x = 0;
            bounds.y = 0;
            return pagedReader.renderArea(new RenderArea(width, height, bounds), renderingScale, RenderMode.DAY_COLOR);
        }

        /**
         * The bitmap is recycled right after being stored and must not be used by the caller
         * afterwards. host must be a DefaultBookManager whose cloudSync is a CloudSynchronizer,
         * otherwise the casts throw. The cover is then marked modified so it gets synced.
         */
        public static void saveCover(BookManager host, BookInfos bookInfos, Bitmap thumbImage) {
            BookStorage.coverStore.save(bookInfos, thumbImage);
            thumbImage.recycle();
            DefaultBookManager bookManager = (DefaultBookManager) host;
            bookManager.save(bookInfos);
            FileSynchronizer synchronizer = (CloudSynchronizer) bookManager.cloudSync;
            synchronizer.markModified(bookInfos, CloudFileType.COVER);
        }

        /**
         * Throws while no account is set (-1). An annotation with a null or zero account id is
         * assigned to the current account, mutating it, and then matches. A null annotation gives
         * false.
         */
        public static boolean isAnnotationForAccount(Annotation annotation) {
            AccountHolder accountDetails = AccountHolder.current;
            int accountId = accountDetails.accountId;
            if (accountId == -1) {
                throw new IllegalStateException("ACCOUNT_ID has no value");
            } else if (annotation != null) {
                if (annotation.accountId == null || annotation.accountId.intValue() == 0) {
                    annotation.accountId = accountDetails.accountId;
                }
                return annotation.accountId.intValue() == accountDetails.accountId;
            } else {
                return false;
            }
        }

        /**
         * True only when the document's root tag is exactly fulfillmentToken; any parse error
         * gives false. A missing file throws FileNotFoundException, because the stream is opened
         * before the try.
         */
        public static boolean isAcsmFile(File file) throws FileNotFoundException {
            FileInputStream inputStream = new FileInputStream(file);
            boolean isAcsm = false;
            try {
                isAcsm = StringHelper.equals("fulfillmentToken", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(inputStream)).getDocumentElement().getTagName());
            } catch (Exception e) {
                Log.e("AcsmUtils", "" + e.getMessage());
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            return isAcsm;
        }

        /**
         * Must run after show, when the buttons exist. The negative separator shows when the
         * negative button and at least one other are visible; the neutral separator needs both
         * neutral and positive.
         */
        public static void updateButtonSeparators(AlertDialog dialog) {
            boolean neutralVisible = isButtonVisible(dialog, DialogInterface.BUTTON_NEUTRAL);
            boolean negativeVisible = isButtonVisible(dialog, DialogInterface.BUTTON_NEGATIVE);
            boolean positiveVisible = isButtonVisible(dialog, DialogInterface.BUTTON_POSITIVE);
            View negativeBtnSeparator = dialog.findViewById(R.id.negative_btn_separator);
            View neutralBtnSeparator = dialog.findViewById(R.id.neutral_btn_separator);
            ViewUtils.setVisibleIf(negativeBtnSeparator, negativeVisible && (neutralVisible || positiveVisible));
            ViewUtils.setVisibleIf(neutralBtnSeparator, neutralVisible && positiveVisible);
        }

        /**
         * Only VISIBLE (0) counts, so INVISIBLE and GONE buttons are treated like missing ones.
         */
        public static boolean isButtonVisible(AlertDialog dialog, int which) {
            Button btn = dialog.getButton(which);
            if (btn == null || btn.getVisibility() != 0) {
                return false;
            }
            return true;
        }

        /**
         * Returns the first element in the collection's own iteration order; null or empty gives
         * null.
         */
        public static <T> T firstOrNull(Collection<T> list) {
            if (list == null || list.size() <= 0) {
                return null;
            }
            return list.iterator().next();
        }

        /**
         * Uses the default locale's grouping, so 1234567 prints as "1,234,567" in an English
         * locale, followed by the bytes label.
         */
        public static String formatBytes(Context context, Long bytes) {
            return NumberFormat.getIntegerInstance().format(bytes) + " " + context.getString(R.string.bytes);
        }

        /**
         * Null or empty gives null; a null element throws on unboxing. minInt below behaves the
         * same way.
         */
        public static Integer maxInt(Collection<Integer> list) {
            if (list == null || list.isEmpty()) {
                return null;
            }
            Integer res = Integer.MIN_VALUE;
            for (Integer i : list) {
                if (i > res) {
                    res = i;
                }
            }
            return res;
        }

        public static Integer minInt(Collection<Integer> list) {
            if (list == null || list.isEmpty()) {
                return null;
            }
            Integer res = Integer.MAX_VALUE;
            for (Integer i : list) {
                if (i < res) {
                    res = i;
                }
            }
            return res;
        }

        /**
         * Same ordering as Long.compare; compareInts matches Integer.compare.
         */
        public static int compareLongs(long o1, long o2) {
            return o1 < o2 ? -1 : o1 > o2 ? 1 : 0;
        }

        public static int compareInts(int o1, int o2) {
            return o1 < o2 ? -1 : o1 > o2 ? 1 : 0;
        }

        /**
         * Null is rejected before the platform email pattern is applied, and the whole string must
         * match.
         */
        public static boolean isEmail(String email) {
            return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

        /**
         * Catches Throwable, including Errors, so a failing consumer never propagates to the
         * caller; a null consumer is skipped.
         */
        public static <T> void acceptSafely(Consumer<T> consumer, T arg) {
            if (consumer != null) {
                try {
                    consumer.accept(arg);
                } catch (Throwable e) {
                    Log.e("Consumers", "accept: ", e);
                }
            }
        }

        /**
         * Compares only size and containsAll, not counts: [a,a,b] and [a,b,b] both have size 3 and
         * each element is found, so the result is true.
         */
        public static boolean sameElements(Collection<?> collection1, Collection<?> collection2) {
            if (collection1 == null && collection2 == null) {
                return true;
            }
            if (collection1 == null) {
                return false;
            }
            if (collection2 == null) {
                return false;
            }
            if (collection1.size() != collection2.size()) {
                return false;
            }
            if (collection1.containsAll(collection2)) {
                return true;
            }
            return false;
        }

        /**
         * Whitespace-only strings count as non-empty.
         */
        public static boolean isNullOrEmpty(String value) {
            return value == null || value.length() == 0;
        }

        /**
         * Subtracting the codes of '0', 'a' and 'A' gives values 0 to 15: 'c' is 12 and 'F' is 15.
         * Any other character gives -1.
         */
        public static int hexDigitValue(char hexDigit) {
            if ('0' <= hexDigit && hexDigit <= '9') {
                return hexDigit - 48;
            }
            if ('a' <= hexDigit && hexDigit <= 'f') {
                return (hexDigit - 97) + 10;
            }
            if ('A' <= hexDigit && hexDigit <= 'F') {
                return (hexDigit - 65) + 10;
            }
            return -1;
        }

        /**
         * alpha is scaled to 0..255 and truncated, so 0.5 gives 127; RGB comes from color
         * unchanged.
         */
        public static int withAlpha(float alpha, int color) {
            return Color.argb((int) (alpha * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
        }

        /**
         * Opaque black (0xFF000000) or the dark theme background colour, resolved through the
         * application instance.
         */
        public static boolean isDarkThemeColor(int color) {
            return color == -16777216 || color == ContextCompat.getColor(BookariApplication.instance, R.color.themeBg_ThemeDark);
        }

        /**
         * Keyed on ordinal position: ordinal 0 gives 0.5 in native rendering and 0.4 otherwise,
         * ordinal 4 gives 0.2, and every other ordinal gives 0.75. Reordering HighlightStyle
         * changes these results.
         */
        public static float getHighlightAlpha(HighlightStyle highlightStyle, boolean inNative) {
            int ordinal = highlightStyle.ordinal();
            if (ordinal == 0) {
                return inNative ? 0.5f : 0.4f;
            }
            if (ordinal == 4) {
                return 0.2f;
            }
            return 0.75f;
        }

        /**
         * Applies the non-native alpha of STYLE_HIGHLIGHT to color.
         */
        public static int highlightColor(int color) {
            return withAlpha(getHighlightAlpha(HighlightStyle.STYLE_HIGHLIGHT, false), color);
        }

        /**
         * data must be at least as long as prefix, or indexing throws; an empty prefix always
         * matches.
         */
        public static boolean startsWithBytes(byte[] data, byte[] prefix) {
            for (int i = 0; i < prefix.length; i++) {
                if (data[i] != prefix[i]) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Both path variables come from the same getter. The canonical form is cached on the
         * service as a pair of (raw path, canonical path) and recomputed only when the raw path
         * changes. The book matches when its folder starts with either form, so "/sdcard/Books2"
         * also matches a sync folder "/sdcard/Books".
         */
        public static boolean isSameFolder(CloudService coverSynchroService, BookInfos bookInfos) {
            String syncFolder = coverSynchroService.getSyncFolderPath();
            String settings = coverSynchroService.getSyncFolderPath();
            Pair<String, String> cache = coverSynchroService.canonicalFolderCache;
            String canonicalFolderCache;
            if (cache != null && StringHelper.equals(cache.first, settings)) {
                canonicalFolderCache = coverSynchroService.canonicalFolderCache.second;
            } else {
                try {
                    canonicalFolderCache = new File(settings).getCanonicalPath();
                } catch (IOException exception) {
                    Log.e("CloudService", exception.getMessage(), exception);
                    canonicalFolderCache = settings;
                }
                coverSynchroService.canonicalFolderCache = new Pair<>(settings, canonicalFolderCache);
            }
            String folder = bookInfos.folderPath;
            return StringHelper.startsWith(folder, syncFolder) || StringHelper.startsWith(folder, canonicalFolderCache);
        }

        /**
         * A null book hides the arc. Otherwise the maximum is the page count clamped at 0, and it
         * is also shown as the bottom text.
         */
        public static void updateProgress(int progress, BookInfos pojo, ArcProgress arcProgress) {
            if (arcProgress != null) {
                if (pojo == null) {
                    ViewUtils.setInvisible(arcProgress);
                    return;
                }
                int maxProgress = Math.max(0, pojo.pageCount);
                ViewUtils.setVisible(arcProgress);
                arcProgress.setMax(maxProgress);
                arcProgress.setProgress(progress);
                arcProgress.setBottomText(formatNumber(arcProgress.getContext(), maxProgress));
            }
        }

        /**
         * Uses the configuration locale's digits; a null number prints as "null".
         */
        public static String formatNumber(Context context, Integer number) {
            return String.format(context.getResources().getConfiguration().locale, "%d", number);
        }

        /**
         * Five items in chunks of 2 give [[a,b],[c,d],[e]]. Input no longer than chunkSize,
         * including empty input, gives one list. A chunkSize of 0 or less never fills a chunk, so
         * everything lands in a single list.
         */
        public static <T> List<List<T>> partitionList(Collection<T> input, int chunkSize) {
            List<List<T>> output = new ArrayList<>();
            if (input.size() <= chunkSize) {
                output.add(new ArrayList<>(input));
            } else {
                List<T> current = null;
                for (T entry : input) {
                    if (current == null) {
                        current = new ArrayList<>();
                    }
                    current.add(entry);
                    if (current.size() == chunkSize) {
                        output.add(current);
                        current = null;
                    }
                }
                if (current != null) {
                    output.add(current);
                }
            }
            return output;
        }

        /**
         * Lists mounted storage volumes, marking the one whose path equals the default storage as
         * DEFAULT and the rest REMOVABLE. The method used depends on the API level.
         */
        public static List<StorageLocation> getStorageLocations(Context context, boolean defaultOnly, boolean appFolder) {
            if (ApiLevel.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                List<File> directories = StorageUtils.getStorageDirectories(context);
                List<StorageLocation> locations = new ArrayList<>();
                for (File file : directories) {
                    SdcardType type;
                    if (StringHelper.equals(file.getAbsolutePath(), StorageUtils.getDefaultStoragePath())) {
                        type = SdcardType.DEFAULT;
                    } else {
                        type = SdcardType.REMOVABLE;
                    }
                    // defaultOnly is honoured only in this branch; the KitKat branch below always
                    // returns every mounted volume.
                    if (defaultOnly && type != SdcardType.DEFAULT) {
                        continue;
                    }
                    String state = StorageUtils.getStorageState(file);
                    // Read-only mounts are kept, so callers that write must check writability
                    // themselves.
                    if (!StringHelper.equals(state, "mounted") && !StringHelper.equals(state, "mounted_ro")) {
                        continue;
                    }
                    locations.add(new StorageLocation(new StorageFolder(file), type));
                }
                return locations;
            }
            if (ApiLevel.isAtLeast(Build.VERSION_CODES.KITKAT)) {
                List<File> directories = StorageUtils.getStorageDirectories(context);
                List<StorageLocation> locations = new ArrayList<>();
                for (File file : directories) {
                    SdcardType type = StringHelper.equals(file.getAbsolutePath(), StorageUtils.getDefaultStoragePath()) ? SdcardType.DEFAULT : SdcardType.REMOVABLE;
                    // Inside this branch the level is below Lollipop, so appFolder alone decides
                    // whether each volume is replaced by the app's private files folder on it.
                    if (appFolder && !ApiLevel.isAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                        file = new File(file.getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/files");
                    }
                    String state = StorageUtils.getStorageState(file);
                    if (!StringHelper.equals(state, "mounted") && !StringHelper.equals(state, "mounted_ro")) {
                        continue;
                    }
                    locations.add(new StorageLocation(new StorageFolder(file), type));
                }
                return locations;
            }
            // Before KitKat, mount points are read from the vold entries of /proc/mounts and from
            // the dev_mount lines of vold.fstab. Only those in both lists survive, and /mnt/sdcard
            // is seeded into each list so it always does.
            List<StorageLocation> locations = new ArrayList<>(10);
            if (defaultOnly) {
                locations.add(new StorageLocation(new StorageFolder(StorageUtils.getDefaultStorage()), SdcardType.DEFAULT));
            } else {
                List<String> mounts = new ArrayList<>(10);
                mounts.add("/mnt/sdcard");
                try {
                    File file = new File("/proc/mounts");
                    if (file.exists()) {
                        Scanner scanner = new Scanner(file);
                        while (scanner.hasNext()) {
                            String line = scanner.nextLine();
                            if (line.startsWith("/dev/block/vold/")) {
                                // Field 1 of a /proc/mounts line is the mount point; the fstab
                                // lines below use field 2 and drop anything from a colon on.
                                String mountPoint = line.split(" ")[1];
                                if (!mountPoint.equals("/mnt/sdcard")) {
                                    mounts.add(mountPoint);
                                }
                            }
                        }
                        scanner.close();
                    }
                } catch (Exception e) {
                    Log.e("ExternalStorage", "Failed to scan /proc/mounts", e);
                }
                List<String> voldMounts = new ArrayList<>(10);
                voldMounts.add("/mnt/sdcard");
                try {
                    File file = new File("/system/etc/vold.fstab");
                    if (file.exists()) {
                        Scanner scanner = new Scanner(file);
                        while (scanner.hasNext()) {
                            String line = scanner.nextLine();
                            if (line.startsWith("dev_mount")) {
                                String mountPoint = line.split(" ")[2];
                                if (mountPoint.contains(":")) {
                                    mountPoint = mountPoint.substring(0, mountPoint.indexOf(":"));
                                }
                                if (!mountPoint.equals("/mnt/sdcard")) {
                                    voldMounts.add(mountPoint);
                                }
                            }
                        }
                        scanner.close();
                    }
                } catch (Exception e) {
                    Log.e("ExternalStorage", "Failed to scan /system/etc/vold.fstab", e);
                }
                // Removing shifts the next element into index i, so i is decremented to test it on
                // the next pass.
                for (int i = 0; i < mounts.size(); i++) {
                    if (!voldMounts.contains(mounts.get(i))) {
                        mounts.remove(i);
                        i--;
                    }
                }
                // Content signatures of the mount points already added, to skip aliases of the same storage
                List<String> signatures = new ArrayList<>(10);
                for (String mount : mounts) {
                    File file = new File(mount);
                    if (file.exists() && file.isDirectory() && file.canWrite()) {
                        File[] files = file.listFiles();
                        // Built from each child's name hash and length, so two mount points
                        // listing identical contents count as one volume and only the first is
                        // added. The first accepted volume is marked DEFAULT.
                        String signature = "[";
                        if (files != null) {
                            for (File child : files) {
                                signature = signature + child.getName().hashCode() + ":" + child.length() + ", ";
                            }
                        }
                        signature = signature + "]";
                        if (!signatures.contains(signature)) {
                            SdcardType type = locations.size() == 0 ? SdcardType.DEFAULT : SdcardType.REMOVABLE;
                            signatures.add(signature);
                            locations.add(new StorageLocation(new StorageFolder(file), type));
                        }
                    }
                }
                // If nothing usable was found, the default storage is returned so the list is
                // never empty in this branch.
                if (locations.isEmpty()) {
                    locations.add(new StorageLocation(new StorageFolder(StorageUtils.getDefaultStorage()), SdcardType.DEFAULT));
                }
            }
            return locations;
        }

        /**
         * MODE_PRIVATE replaces any existing file. null data leaves an empty file, and errors are
         * logged rather than thrown.
         */
        public static void writeInternalFile(Context context, String fileName, byte[] data) {
            FileOutputStream output = null;
            try {
                output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                if (data != null) {
                    output.write(data);
                }
            } catch (FileNotFoundException e) {
                Log.e("AndroidArrayUtils", "" + e.getMessage(), e);
            } catch (Exception e3) {
                Log.e("AndroidArrayUtils", "" + e3.getMessage(), e3);
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e2) {
                    }
                }
            }
        }

        /**
         * Null when the file is missing or cannot be read; otherwise the whole file contents, with
         * the stream closed in every case.
         */
        public static byte[] readInternalFile(Context context, String fileName) {
            FileInputStream input = null;
            try {
                input = context.openFileInput(fileName);
                return IOUtils.toByteArray(input);
            } catch (IOException e) {
                return null;
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
