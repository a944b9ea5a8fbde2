/*
 * Gathers unrelated static helpers: recursive folder zipping, running work off the main thread on
 * a plain thread or through RxJava, building tree nodes from raw items and flattening them into
 * display order, deriving a device id cached in a hidden file, and small conversions for pattern
 * dots, pixels, elapsed time and service state. addToZip and zipFolder work as a pair, expandTree
 * and expandChildren recurse into each other, and getDeviceId relies on getDeviceIdFile and
 * getMacAddress.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.andrognito.patternlockview.PatternLockView;
import com.soldelor.proxy.connect.bg.BaseService;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.EmptyCompletableObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.reactivex.exceptions.Exceptions;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Scheduler;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

import tools.soldelor.proxy.free.home.ui.MainActivity;
import tools.soldelor.proxy.free.location.view.treerecyclerview.adpater.TreeRecyclerType;
import tools.soldelor.proxy.free.location.view.treerecyclerview.annotation.TreeItemClass;
import tools.soldelor.proxy.free.location.view.treerecyclerview.base.BaseItemData;

import app.splash.actions.ListenerContract;
import adapter.viewtypes.ViewTypeRegistry;
import app.location.view.tree.item.ExpandableItem;
import app.location.view.tree.item.TreeNode;
import app.util.task.ActionCallable;
import app.proxy.client.core.lock.pattern.view.model.dot.PatternDot;

public abstract class AppUtils {
    /**
     * Adds path+srcFile under the entry name srcFile, so path must end with a separator. A file is
     * copied in 4 KB chunks; a folder recurses into its children, and an empty one gets an entry
     * ending in a separator so it still appears when unpacked.
     */
    public static void addToZip(String path, String srcFile, ZipOutputStream zip) throws IOException {
        File folder = new File(path + srcFile);
        if (folder.isFile()) {
            ZipEntry zipEntry = new ZipEntry(srcFile);
            FileInputStream fis = new FileInputStream(folder);
            zip.putNextEntry(zipEntry);

            byte[] buffer = new byte[4096];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                zip.write(buffer, 0, len);
            }
            fis.close();
            zip.closeEntry();
        } else {
            String fileList[];
            fileList = folder.list();
            if (fileList.length <= 0) {
                zip.putNextEntry(new ZipEntry(srcFile + File.separator));
                zip.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                addToZip(path, srcFile + File.separator + fileList[i], zip);
            }
        }
    }

    /**
     * Entry names start at the folder itself: zipping /data/x/logs gives names such as logs/a.txt.
     */
    public static String zipFolder(String folderPath, String outZipPath) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(outZipPath));
        File folderFD = new File(folderPath);
        addToZip(folderFD.getParent() + File.separator, folderFD.getName(), zip);
        zip.finish();
        zip.close();
        return outZipPath;
    }

    /**
     * Runs block synchronously when already off the main thread; on the main thread it starts a
     * new thread and returns at once. Bit 1 of i resets daemon to false and bit 4 resets stackSize
     * to -1.
     */
    public static void runOnBackground(boolean daemon, ClassLoader classLoader, int stackSize, @NotNull final Function0 block, int i) {
        if ((i & 1) != 0) {
            daemon = false;
        }
        if ((i & 4) != 0) {
            stackSize = -1;
        }
        Looper mainLooper = Looper.getMainLooper();
        if (Thread.currentThread() != mainLooper.getThread()) {
            block.invoke();
        } else {
            // The class loader argument is not handed on to the new thread
            Thread thread = ThreadsKt.thread(false, daemon, null, null, stackSize, block);
            // The thread is created unstarted so this handler is set before it runs. stackSize
            // fills the Kotlin helper's priority slot, which is applied only when positive, so -1
            // keeps the default.
            thread.setUncaughtExceptionHandler(StackTracePrinter.instance);
            thread.start();
        }
    }

    /**
     * Keeps order, building each PatternDot from column then row; a null list throws
     * NullPointerException.
     */
    @NotNull
    public static final List<PatternDot> convertToPatternDots(@NotNull List<? extends PatternLockView.Dot> $this$convertToPatternDot) {
        if ($this$convertToPatternDot == null) {
            throw null;
        }
        ArrayList<PatternDot> destination$iv$iv = new ArrayList<>();
        for (Object item$iv$iv : $this$convertToPatternDot) {
            PatternLockView.Dot p2 = (PatternLockView.Dot) item$iv$iv;
            destination$iv$iv.add(new PatternDot(p2.getColumn(), p2.getRow()));
        }
        return destination$iv$iv;
    }

    /**
     * Picks each item's TreeNode class from the view-type registry for BaseItemData, else from its
     * TreeItemClass annotation, builds it with the no-argument constructor and links data and
     * parent. Items with no class, or whose lookup or construction throws (null elements
     * included), are skipped, so the result can be shorter than the input; a null list returns
     * null.
     */
    @Nullable
    public static List<TreeNode> convertToTreeItems(@Nullable List items, @Nullable ExpandableItem parent) {
        if (items == null) {
            return null;
        }
        List<TreeNode> treeItems = new ArrayList<>();
        for (int i = 0, l = items.size(); i < l; i++) {
            try {
                Object item = items.get(i);
                Class<?> klass;
                if (item instanceof BaseItemData) {
                    int type = ((BaseItemData) item).getViewItemType();
                    klass = ViewTypeRegistry.viewTypes.get(type);
                } else {
                    TreeItemClass itemClass = item.getClass().getAnnotation(TreeItemClass.class);
                    klass = itemClass != null ? (Class<?>) itemClass.iClass() : null;
                }
                if (klass != null) {
                    TreeNode treeItem = (TreeNode) klass.newInstance();
                    treeItem.setData(item);
                    treeItem.setParentItem(parent);
                    treeItems.add(treeItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return treeItems;
    }

    // The tree library's name for convertToTreeItems.
    public static List<TreeNode> createItems(@Nullable List items, @Nullable ExpandableItem parent) {
        return convertToTreeItems(items, parent);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * Adds 0.5 before truncating to round to nearest for positive values: 3 dip at density 1.5
     * gives 4.5 + 0.5 = 5 px.
     */
    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Runs the block once on an RxJava io thread, delivering completion on the Android main thread
     * to an observer that ignores it and sends errors to RxJavaPlugins; disposing the returned
     * observer cancels the subscription. Subscription failures other than NullPointerException are
     * reported to RxJavaPlugins and rethrown as the cause of a NullPointerException, while fatal
     * errors are rethrown as they are.
     */
    @NotNull
    public static final Disposable toCompletable(@NotNull Function0<Unit> $this$toCompletable) {
        ActionCallable callable = new ActionCallable<>($this$toCompletable);
        Completable completable = Completable.fromCallable(callable);
        Scheduler subscribeOnScheduler = Schedulers.io();
        Objects.requireNonNull(subscribeOnScheduler, "scheduler is null");
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Disposable subscribeWithFallback;
        EmptyCompletableObserver destination = new EmptyCompletableObserver();
        try {
            Completable subscribed = completable.subscribeOn(subscribeOnScheduler);
            try {
                Completable source = subscribed.observeOn(scheduler);
                source.subscribe(destination);
                subscribeWithFallback = destination;
                return subscribeWithFallback;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                RxJavaPlugins.onError(th);
                NullPointerException nullPointerException = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                nullPointerException.initCause(th);
                throw nullPointerException;
            }
        } catch (NullPointerException e2) {
            throw e2;
        } catch (Throwable th2) {
            Exceptions.throwIfFatal(th2);
            RxJavaPlugins.onError(th2);
            NullPointerException nullPointerException2 = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            nullPointerException2.initCause(th2);
            throw nullPointerException2;
        }
    }

    /**
     * Lists each node followed by its descendants, depth first. Under the first TreeRecyclerType
     * constant every ExpandableItem is opened, under the second only those whose isExpand is true,
     * and under any other none. Example: collapsed A with children B and C gives [A, B, C] under
     * the first and [A] under the second. A null list gives an empty list.
     */
    @NonNull
    public static ArrayList<TreeNode> expandTree(@Nullable List<TreeNode> items, @NonNull TreeRecyclerType type) {
        List children;

        ArrayList<TreeNode> expandedItems = new ArrayList<>();
        if (items == null) {
            return expandedItems;
        }
        for (int i2 = 0; i2 < items.size(); i2++) {
            TreeNode item = items.get(i2);
            expandedItems.add(item);
            if (item instanceof ExpandableItem) {
                children = null;
                int ordinal = type.ordinal();
                if (ordinal == 0) {
                    children = expandChildren((ExpandableItem) item, type);
                } else if (ordinal == 1) {
                    ExpandableItem expandableItem = (ExpandableItem) item;
                    if (expandableItem.isExpand()) {
                        children = expandChildren(expandableItem, type);
                    }
                }
                if (children != null && children.size() > 0) {
                    expandedItems.addAll(children);
                }
            }
        }
        return expandedItems;
    }

    /**
     * A null parent gives an empty list, otherwise its children expanded by the same rule.
     */
    @NonNull
    public static ArrayList<TreeNode> expandChildren(@Nullable ExpandableItem parent, @NonNull TreeRecyclerType type) {
        if (parent == null) {
            return new ArrayList<TreeNode>();
        }
        return expandTree(parent.getChild(), type);
    }

    /** The device id, under the names the reports ask for it by. */
    public static String getDeviceInfo(Context ctx) {
        return getDeviceId(ctx);
    }

    /**
     * Same value as getDeviceId, from the same cached file.
     */
    public static String getAndroidId(Context ctx) {
        return getDeviceId(ctx);
    }

    /**
     * Returns the file's text unchanged when it holds any. Otherwise it joins the phone's device
     * id (read only with READ_PHONE_STATE granted) and the MAC address without colons, or a random
     * UUID when both are empty, hashes this with MD5 into 32 lowercase hex digits, and writes the
     * hash to the file for later calls. With the UUID fallback the id is stable only while the
     * file survives.
     */
    public static String getDeviceId(Context ctx) {
        File file = getDeviceIdFile(ctx);
        StringBuffer data = new StringBuffer();
        String deviceId = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));
            int read;
            // A missing file throws FileNotFoundException, caught below, so a new id is generated.
            while ((read = reader.read()) > -1) {
                data.append((char) read);
            }
            reader.close();
            deviceId = data.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (deviceId != null && !"".equals(deviceId)) {
            return deviceId;
        }

        StringBuffer out = new StringBuffer();
        // Each source has its own try, so a failure such as a SecurityException leaves the other
        // source usable.
        try {
            final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = "";
            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                tmDevice = tm.getDeviceId();
            }
            out.append(tmDevice);
        } catch (Exception e) {
        }
        try {
            String macAddress = getMacAddress().replace(":", "");
            out.append(macAddress);
        } catch (Exception e) {
        }
        if (out.length() <= 0) {
            out.append(UUID.randomUUID().toString().replace("-", ""));
        }
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            byte[] arrayOfByte1 = out.toString().getBytes();
            byte[] arrayOfByte2 = localMessageDigest.digest(arrayOfByte1);
            StringBuffer localStringBuffer = new StringBuffer();
            // Signed bytes become 0 to 255 and print as two digits: -1 gives ff, 10 gives 0a.
            for (int i = 0; i < arrayOfByte2.length; ++i) {
                int j = arrayOfByte2[i];
                if (j < 0) j += 256;
                if (j < 16) localStringBuffer.append("0");
                localStringBuffer.append(Integer.toHexString(j));
            }
            deviceId = localStringBuffer.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (out.length() > 0) {
            file = getDeviceIdFile(ctx);
            try {
                FileOutputStream fileOutStream = new FileOutputStream(file);
                OutputStreamWriter outStream = new OutputStreamWriter(fileOutStream, "UTF-8");
                outStream.write(deviceId);
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return deviceId;
    }

    /**
     * Uses external storage when mounted, else the app's private files directory, creates the
     * nested folder if missing and returns the hidden .DEVICES file inside it without creating the
     * file.
     */
    public static File getDeviceIdFile(Context context) {
        File file;
        String SDCard = Environment.getExternalStorageState();
        if (SDCard.equals(Environment.MEDIA_MOUNTED)) {
            file = new File(Environment.getExternalStorageDirectory(), "aray/cache/devices");
            if (!file.exists()) file.mkdirs();
            file = new File(file, ".DEVICES");
        } else {
            file = new File(context.getFilesDir(), "aray/cache/devices");
            if (!file.exists()) file.mkdirs();
            file = new File(file, ".DEVICES");
        }
        return file;
    }

    /**
     * Tries eth1 then wlan0, returning an empty string when neither exists or on SocketException.
     * Bytes print as uppercase hex, negative ones unsigned, and the last colon is dropped: 0x02,
     * 0xAB give 02:AB.
     */
    public static String getMacAddress() {
        StringBuffer sBMacAddress = new StringBuffer();
        try {

            NetworkInterface netInterface = NetworkInterface.getByName("eth1");
            if (netInterface == null) netInterface = NetworkInterface.getByName("wlan0");
            if (netInterface == null) return "";

            byte[] macAddr = netInterface.getHardwareAddress();
            for (int i = 0; i < macAddr.length; i++) {
                sBMacAddress.append(String.format("%02X:", macAddr[i]));
            }
            if (sBMacAddress.length() > 0)
                sBMacAddress.deleteCharAt(sBMacAddress.length() - 1);

        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        return sBMacAddress.toString();
    }

    /**
     * A null composite throws NullPointerException; an already disposed composite disposes the
     * added item at once.
     */
    public static final void addDisposable(@NotNull CompositeDisposable $this$plusAssign, @NotNull Disposable disposable) {
        if ($this$plusAssign == null) {
            throw null;
        }
        $this$plusAssign.add(disposable);
    }

    /**
     * Rounds elapsed time up to whole minutes: 61,000 ms ago gives 2, exactly 60,000 ms gives 1.
     * The span passes through float, so very long spans lose precision.
     */
    public static final int minutesSince(long t) {
        return (int) (float) Math.ceil((System.currentTimeMillis() - t) / 1000.0F / 60.0F);
    }

    /**
     * Same rounding in seconds: 1,500 ms ago gives 2; up to a second in the future gives 0.
     */
    public static final int secondsSince(long t) {
        return (int) (float) Math.ceil((System.currentTimeMillis() - t) / 1000.0F);
    }

    /**
     * Bits 2 and 4 of flag reset allowAnimation and expanded to false. contract must be a
     * MainActivity, or the cast throws ClassCastException.
     */
    public static void setServiceState(ListenerContract contract, BaseService.State state, boolean allowAnimation, boolean expanded, int flag, Object obj) {
        if ((flag & 2) != 0) {
            allowAnimation = false;
        }
        if ((flag & 4) != 0) {
            expanded = false;
        }
        MainActivity mActivity = (MainActivity) contract;
        mActivity.updateUiState(state, allowAnimation, expanded);
    }

    /**
     * setServiceState with animation off and the panel collapsed.
     */
    public static void setServiceState(ListenerContract contract, BaseService.State state) {
        // Flag 6 sets both bits, forcing both options false.
        setServiceState(contract, state, false, false, 6, null);
    }
}
