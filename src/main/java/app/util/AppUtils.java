package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.andrognito.patternlockview.PatternLockView;
import com.soldelor.proxy.connect.bg.BaseService;

import io.reactivex.internal.observers.EmptyCompletableObserver;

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

import app.vpn.util.s;

import org.jetbrains.annotations.NotNull;

import q0.c.p;

import tools.nownetmobi.proxy.free.home.ui.MainActivity;
import tools.nownetmobi.proxy.free.location.view.treerecyclerview.adpater.TreeRecyclerType;
import tools.nownetmobi.proxy.free.location.view.treerecyclerview.annotation.TreeItemClass;
import tools.nownetmobi.proxy.free.location.view.treerecyclerview.base.BaseItemData;

import app.splash.actions.ListenerContract;
import adapter.viewtypes.ViewTypeRegistry;
import app.proxy.client.core.location.view.tree.item.ExpandableItem;
import app.proxy.client.core.location.view.tree.item.TreeNode;
import app.util.task.ActionCallable;
import app.proxy.client.core.lock.pattern.view.model.dot.PatternDot;

public abstract class AppUtils {
    /**
     * Entry names are relative to path, so each file is stored as srcFile with its folders.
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
            // An empty directory still gets an entry ending in the separator, so it is kept in the
            // archive.
            if (fileList.length <= 0) {
                zip.putNextEntry(new ZipEntry(srcFile + File.separator));
                zip.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                addToZip(path + srcFile + File.separator, fileList[i], zip);
            }
        }
    }

    /**
     * Entries start at the folder's own name, e.g. zipping "/data/logs" gives "logs/a.txt".
     */
    public static String zipFolder(String folderPath, String outZipPath) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(outZipPath));
        File folderFD = new File(folderPath);
        addToZip(folderFD.getParent() + File.separator, folderFD.getName(), zip);
        zip.finish();
        zip.close();
        return outZipPath;
    }

    public static void runOnBackground(boolean daemon, ClassLoader classLoader, int stackSize, @NotNull final r0.n.a.a block, int i) {
        // Bits of i reset arguments: bit 1 clears daemon, bit 4 sets stackSize to -1.
        if ((i & 1) != 0) {
            daemon = false;
        }
        if ((i & 4) != 0) {
            stackSize = -1;
        }
        Looper mainLooper = Looper.getMainLooper();
        r0.n.b.g.b(mainLooper, "Looper.getMainLooper()");
        // Off the main thread the block runs at once on the caller's thread; on it, a new thread
        // takes the work.
        if (!r0.n.b.g.a(Thread.currentThread(), mainLooper.getThread())) {
            block.invoke();
        } else {
            // The class loader argument is not handed on to the new thread
            Thread thread = q0.c.a0.a.P0(false, daemon, null, null, stackSize, block);
            // The handler is set before start so any uncaught exception from block is printed.
            thread.setUncaughtExceptionHandler(StackTracePrinter.instance);
            thread.start();
        }
    }

    @NotNull
    public static final List<PatternDot> convertToPatternDots(@NotNull List<? extends PatternLockView.Dot> $this$convertToPatternDot) {
        if ($this$convertToPatternDot == null) {
            r0.n.b.g.h("$this$convertToPatternDot");
            throw null;
        }
        ArrayList<PatternDot> destination$iv$iv = new ArrayList<>();
        for (Object item$iv$iv : $this$convertToPatternDot) {
            PatternLockView.Dot p2 = (PatternLockView.Dot) item$iv$iv;
            destination$iv$iv.add(new PatternDot(p2.h, p2.g));
        }
        return destination$iv$iv;
    }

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
                // BaseItemData items are looked up by view type; others by their TreeItemClass
                // annotation.
                if (item instanceof BaseItemData) {
                    int type = ((BaseItemData) item).getViewItemType();
                    klass = ViewTypeRegistry.viewTypes.get(type);
                } else {
                    TreeItemClass itemClass = item.getClass().getAnnotation(TreeItemClass.class);
                    klass = itemClass != null ? (Class<?>) itemClass.iClass() : null;
                }
                if (klass != null) {
                    // The tree class needs an accessible no-argument constructor; a failure skips
                    // just this item.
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

    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 10 dip at density 2.75 gives 28.
        return (int) (dipValue * scale + 0.5f);
    }

    @NotNull
    public static final q0.c.v.c toCompletable(@NotNull r0.n.a.a<r0.g> $this$toCompletable) {
        ActionCallable callable = new ActionCallable<>($this$toCompletable);
        q0.c.y.e.a.a completable = new q0.c.y.e.a.a(callable);
        p subscribeOnScheduler = q0.c.b0.i.c;
        Objects.requireNonNull(subscribeOnScheduler, "scheduler is null");
        p scheduler = q0.c.u.a.b.a();
        q0.c.v.c subscribeWithFallback;
        EmptyCompletableObserver destination = new EmptyCompletableObserver();
        try {
            q0.c.y.e.a.b cooo = new q0.c.y.e.a.b(destination, scheduler);
            try {
                q0.c.y.e.a.c source = new q0.c.y.e.a.c(cooo, completable);
                cooo.onSubscribe(source);
                q0.c.v.c scheduleDirect = subscribeOnScheduler.b(source);
                source.g.replace(scheduleDirect);
                subscribeWithFallback = destination;
                r0.n.b.g.b(subscribeWithFallback, "Completable\n            \u2026\n            .subscribe()");
                return subscribeWithFallback;
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable th) {
                s.y(th);
                q0.c.a0.a.q0(th);
                NullPointerException nullPointerException = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                nullPointerException.initCause(th);
                throw nullPointerException;
            }
        } catch (NullPointerException e2) {
            throw e2;
        } catch (Throwable th2) {
            s.y(th2);
            q0.c.a0.a.q0(th2);
            NullPointerException nullPointerException2 = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            nullPointerException2.initCause(th2);
            throw nullPointerException2;
        }
    }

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
                // Ordinal 0 expands every ExpandableItem, ordinal 1 only those marked expanded;
                // other types add no children.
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

    @NonNull
    public static ArrayList<TreeNode> expandChildren(@Nullable ExpandableItem parent, @NonNull TreeRecyclerType type) {
        if (parent == null) {
            return new ArrayList<TreeNode>();
        }
        return expandTree(parent.getChild(), type);
    }

    /**
     * Returns the ID stored in the device file when it is non-empty; otherwise derives one and
     * writes it there.
     */
    public static String getDeviceId(Context ctx) {
        File file = getDeviceIdFile(ctx);
        StringBuffer data = new StringBuffer();
        String deviceId = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));
            int read;
            while ((read = reader.read()) > -1) {
                data.append((char) read);
            }
            reader.close();
            deviceId = data.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A read failure leaves deviceId empty and falls through to deriving a new one.
        if (deviceId != null && !"".equals(deviceId)) {
            return deviceId;
        }

        StringBuffer out = new StringBuffer();
        try {
            final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = "";
            if (n0.i.c.b.a(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                tmDevice = tm.getDeviceId();
            }
            out.append(tmDevice);
        } catch (Exception e) {
        }
        try {
            // Each source is optional; its exceptions are swallowed.
            String macAddress = getMacAddress().replace(":", "");
            out.append(macAddress);
        } catch (Exception e) {
        }
        // With neither source available a random UUID is used, so the ID then lasts only as long
        // as the file.
        if (out.length() <= 0) {
            out.append(UUID.randomUUID().toString().replace("-", ""));
        }
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            byte[] arrayOfByte1 = out.toString().getBytes();
            byte[] arrayOfByte2 = localMessageDigest.digest(arrayOfByte1);
            StringBuffer localStringBuffer = new StringBuffer();
            for (int i = 0; i < arrayOfByte2.length; ++i) {
                // Maps the signed byte to 0..255 and pads to two digits, e.g. 10 becomes "0a", for
                // 32 hex characters in all.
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
     * Uses external storage when mounted, else the app files directory; the folder is created, the
     * file is not.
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
     * Tries eth1, then wlan0; returns "" when neither exists or on SocketException.
     */
    public static String getMacAddress() {
        StringBuffer sBMacAddress = new StringBuffer();
        try {

            NetworkInterface netInterface = NetworkInterface.getByName("eth1");
            if (netInterface == null) netInterface = NetworkInterface.getByName("wlan0");
            if (netInterface == null) return "";

            byte[] macAddr = netInterface.getHardwareAddress();
            for (int i = 0; i < macAddr.length; i++) {
                // Upper-case pairs joined by colons; the trailing colon is removed next.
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

    public static final void addDisposable(@NotNull q0.c.v.b $this$plusAssign, @NotNull q0.c.v.c disposable) {
        if ($this$plusAssign == null) {
            r0.n.b.g.h("$this$plusAssign");
            throw null;
        }
        $this$plusAssign.b(disposable);
    }

    public static final int minutesSince(long t) {
        // Rounds up, so 61 seconds count as 2 minutes; a future t gives zero or less.
        return (int) (float) Math.ceil((System.currentTimeMillis() - t) / 1000.0F / 60.0F);
    }

    public static final int secondsSince(long t) {
        return (int) (float) Math.ceil((System.currentTimeMillis() - t) / 1000.0F);
    }

    /**
     * Bit 2 clears allowAnimation and bit 4 clears expanded; contract must be a MainActivity.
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
}
