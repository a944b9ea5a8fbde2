/*
 * Runs a background-eraser editor over one image, from import to saving the result. onCreate binds
 * the views and listeners, sizes the work area to the screen and posts InitTask a second later.
 * InitTask builds the static brush bitmap and starts loadImageAsync. That method decodes, resizes
 * and pads the image on a worker thread, and dismissing its dialog triggers setupEditor, which
 * builds DrawingView and starts BackgroundRemoveTask. Clicks switch tools and replay undo/redo
 * history. Done crops the padding off DrawingView's final mask, applies it to the static
 * originalBitmap and saves it through SaveResultTask. Static bitmaps, sizes and the mask shader
 * are shared with the other classes.
 */
package com.soldelor.erase;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;

import lib.editor.eraser.EraserActionListener;
import lib.editor.eraser.MultiTouchListener;
import lib.editor.eraser.SaveDismissListener;
import lib.editor.eraser.SaveResultTask;
import lib.editor.eraser.remover.BackgroundRemoveTask;
import lib.graphics.bitmap.util.ImageUtils;
import unlimited.securevpn.freevpn.R;

/**
 * Holds the editor's state as public fields, so tasks and listeners in other classes can read the
 * views, sizes and bitmaps directly; a click before setupEditor has created drawingView is turned
 * away by the guard at the top of onClick.
 */
public class EraserActivity extends AppCompatActivity
        implements View.OnClickListener {
    public DrawingView drawingView;
    public Animation slideUpAnim;
    public Animation slideDownAnim;
    public Animation scaleAnim;
    public RelativeLayout mainLayout;
    public RelativeLayout lassoButtonLayout, zoomButtonLayout, autoButtonLayout;
    public LinearLayout restoreButtonLayout;
    public LinearLayout eraseButtonLayout;
    public RelativeLayout upButtonsLayout, downButtonsLayout, downLayout, insideCutLayout, outsideCutLayout;
    public RelativeLayout arrowUpLayout, colorLayout, bwLayout, zoomLayout, descLayout, seekContainer, instr1Layout,
            instr2Layout, offsetSeekContainer;
    public LinearLayout instrLayout, thresholdSeekLayout, offsetSeekLayout, lassoCutLayout;
    public ShaderView shaderView;
    public ImageView backgroundImage, eraseButton, restoreButton, backButton, doneButton;
    public SharedPreferences prefs;
    public String imagePath;
    public SeekBar offsetSeekBar;
    public SeekBar offsetSeekBar1;
    public SeekBar offsetSeekBar2;
    public SeekBar radiusSeekBar;
    public SeekBar thresholdSeekBar;
    public TextView eraseLabel, restoreLabel, descText;
    /**
     * Round brush image built once by InitTask: a tiled checker pattern cut to a circle, 150 dp
     * square.
     */
    public static Bitmap brushBitmap = null;
    public ImageButton undoButton, redoButton, brushButton;
    public ImageButton autoButton, lassoButton, zoomButton, bgButton;
    public int screenWidth;
    /**
     * Largest height the padded image may take on screen: the screen height in pixels minus 164
     * dp, set in onCreate.
     */
    public int maxImageHeight;
    public Bitmap importedBitmap = null;
    /**
     * Working bitmap of the Done flow; after Done it holds the original image with the final mask
     * applied.
     */
    public static Bitmap resultBitmap = null;
    public TextView undoCountText, redoCountText;
    public ImageButton upButton;
    public ProgressDialog undoDialog, redoDialog;
    /**
     * Size of the imported image after its first resize and before the 42 dp padding; Done crops
     * and scales the mask back to exactly this size.
     */
    public static int imageWidth, imageHeight;
    /**
     * Written by the import worker thread and read in setupEditor, which runs once the import
     * dialog is dismissed.
     */
    public boolean importFailed = false;
    /**
     * Mutable copy of the resized image without padding; setupEditor draws the previews from it
     * and Done applies the mask to it.
     */
    public static Bitmap originalBitmap;
    /**
     * Filled in onCreate in the order auto, erase, restore, lasso, zoom; toolSubLayouts below uses
     * the same order.
     */
    public View[] toolLayouts = new View[5];
    public View[] toolSubLayouts = new View[5];
    /**
     * Tiled shader over the padded original image with no overlay, resized to the screen bounds in
     * setupEditor.
     */
    public static BitmapShader maskShader;

    /**
     * Toggles the visibility of the "Up" buttons layout with animation.
     *
     * @param show True to show the up buttons, false to hide them.
     */
    public final void toggleUpButtons(boolean show) {
        // Both branches check the current visibility first, so asking to show a panel that is
        // already shown, or hide one that is hidden, starts no animation and changes nothing.
        if (show) {
            // Only proceed if the layout is not already visible
            if (upButtonsLayout.getVisibility() != View.VISIBLE) {
                upButtonsLayout.setVisibility(View.VISIBLE);
                upButtonsLayout.startAnimation(slideUpAnim);
                // Add a listener to perform actions after the "show" animation finishes
                slideUpAnim.setAnimationListener(new UpShowListener());
            }
        } else {
            // Only proceed if the layout is currently visible
            if (upButtonsLayout.getVisibility() == View.VISIBLE) {
                // The layout stays VISIBLE while it slides out; UpHideListener sets it to GONE
                // only when the animation ends, so the whole slide can be seen.
                upButtonsLayout.startAnimation(slideDownAnim);
                // Add a listener to hide the layout after the "hide" animation finishes
                slideDownAnim.setAnimationListener(new UpHideListener());
            }
        }
    }

    /**
     * Hides the "down" buttons layout when the slide-down animation starts and the
     * "up" buttons layout when it ends.
     */
    public class UpHideListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // The down buttons come back as soon as the panel starts sliding away.
            downButtonsLayout.setVisibility(View.VISIBLE);
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            // GONE rather than INVISIBLE, so the hidden panel no longer takes part in layout.
            upButtonsLayout.setVisibility(View.GONE);
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
            // Not used
        }
    }

    /**
     * Hides the "down" buttons layout once the "up" buttons layout has slid in.
     */
    public class UpShowListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            // No action needed at the start
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            // INVISIBLE keeps the down buttons' space in the layout while the up panel covers
            // them.
            downButtonsLayout.setVisibility(View.INVISIBLE);
            Bitmap currentBrush = brushBitmap;
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
            // Not used
        }
    }

    /**
     * Passes results to the superclass only; this activity handles no request codes itself.
     */
    @Override
    public void onActivityResult(int requestCode,
            int resultCode,
            Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Updates the UI for an undo/redo button.
     *
     * @param countTextView      The TextView displaying the undo/redo count.
     * @param count              The new count to display.
     * @param buttonView         The ImageView of the button to update.
     * @param backgroundRes      The resource ID of the new background drawable.
     * @param isEnabled          The new enabled state of the button.
     */
    public void updateCountButton(final TextView countTextView, final int count,
                                  ImageView buttonView, final int backgroundRes,
                                  final boolean isEnabled) {
        // runOnUiThread runs the update at once when called on the UI thread and posts it
        // otherwise, so undo/redo callbacks can come from any thread without touching views off
        // the UI thread.
        EraserActivity.this.runOnUiThread(new UiStateUpdater(buttonView, backgroundRes, isEnabled, countTextView, count));
    }

    // Inner class to handle the actual UI update logic
    public final class UiStateUpdater implements Runnable {
        public final ImageView buttonView;
        public final int backgroundRes;
        public final boolean enabled;
        public final TextView countText;
        public final int count;

        public UiStateUpdater(ImageView buttonView, int backgroundRes, boolean enabled,
                       TextView countText, int count) {
            this.buttonView = buttonView;
            this.backgroundRes = backgroundRes;
            this.enabled = enabled;
            this.countText = countText;
            this.count = count;
        }

        @Override
        public final void run() {
            // Background, enabled state and count text are all set in one run, so the button's
            // icon and count never show different states.
            this.buttonView.setBackgroundResource(this.backgroundRes);
            this.buttonView.setEnabled(this.enabled);
            this.countText.setText(String.valueOf(this.count));
        }
    }

    /**
     * Set on DrawingView in setupEditor; each callback first closes the matching progress dialog
     * that the undo or redo click opened, then picks the active or greyed icon from the enabled
     * flag.
     */
    public class UndoRedoListener implements DrawingView.UndoRedoCallback {
        @Override
        public void onUndoChanged(boolean enabled, int count) {
            // A null check and an isShowing check, so a notification with no pending click does
            // not fail.
            if (undoDialog != null && undoDialog.isShowing()) {
                undoDialog.dismiss();
            }
            if (enabled) {
                updateCountButton(undoCountText, count, undoButton, R.drawable.ic_undo, enabled);
            } else {
                updateCountButton(undoCountText, count, undoButton, R.drawable.ic_undo_1, enabled);
            }
        }

        @Override
        public void onRedoChanged(boolean enabled, int count) {
            if (redoDialog != null && redoDialog.isShowing()) {
                redoDialog.dismiss();
            }
            if (enabled) {
                updateCountButton(redoCountText, count, redoButton, R.drawable.ic_redo, enabled);
            } else {
                updateCountButton(redoCountText, count, redoButton, R.drawable.ic_redo_1, enabled);
            }
        }
    }

    /**
     * Uses the default back behaviour, which finishes the activity; the back button in onClick
     * comes here too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

        @Override
        public void onClick(View v) {
            // Guard clause to exit if drawingView is null and the back button isn't pressed
            if (drawingView == null && v.getId() != R.id.btn_back) {
                Toast.makeText(EraserActivity.this, this.getResources().getString(R.string.import_img_warning), Toast.LENGTH_SHORT).show();
                return;
            }

            int id = v.getId();

            // --- Main Action Buttons ---
            if (id == R.id.btn_back) {
                onBackPressed();
            }
            else if (id == R.id.btn_done) {
                // Broadcasts the done action with source "eraser" before any image work begins, so
                // it goes out whether or not a final bitmap exists.
                Intent intent = new Intent();
                intent.setAction("com.tools.soldelor.remover.click_down");
                intent.putExtra("source", "eraser");
                this.sendBroadcast(intent);

                // Crop the padding off the final mask, scale it back and apply it to the original image
                resultBitmap = drawingView.getFinalBitmap();
                if (resultBitmap != null) {
                    try {
                        // Same 42 dp border that loadImageAsync added around the image, so the
                        // mask lines up with the padded original.
                        int pad = ImageUtils.dpToPx(EraserActivity.this, 42);
                        // Asks for the padded size of the original; for example with imageWidth
                        // 1000, imageHeight 700 and pad 84 (42 dp at density 2) the target is 1168
                        // x 868.
                        Bitmap fullMaskWithRoi = ImageUtils.resizeBitmap(resultBitmap, imageWidth + pad + pad, imageHeight + pad + pad);

                        resultBitmap = fullMaskWithRoi;

                        // Cuts pad pixels off each side; in the example the crop starts at (84,
                        // 84) and is 1000 x 700. resultBitmap was just set to the same bitmap, so
                        // both dimensions come from it.
                        resultBitmap = Bitmap.createBitmap(
                                fullMaskWithRoi,
                                pad, pad,
                                fullMaskWithRoi.getWidth() - pad - pad,
                                resultBitmap.getHeight() - pad - pad
                        );

                        // Forces the cropped mask to the exact image size, so applyMask gets two
                        // bitmaps of the same dimensions even when the resize step rounded.
                        resultBitmap = Bitmap.createScaledBitmap(resultBitmap, imageWidth, imageHeight, true);

                        fullMaskWithRoi = ImageUtils.applyMask(originalBitmap, resultBitmap);

                        resultBitmap = fullMaskWithRoi;

                        if (resultBitmap != null) {
                            // Non-cancelable dialog stays up while SaveResultTask writes the image
                            // on its own thread; SaveDismissListener takes over when the dialog is
                            // dismissed.
                            ProgressDialog progress = ProgressDialog.show(this, "", getString(R.string.processing_image), true);
                            progress.setCancelable(false);
                            new Thread(new SaveResultTask(this, fullMaskWithRoi, progress)).start();
                            progress.setOnDismissListener(new SaveDismissListener(this));
                        } else {
                            Toast.makeText(EraserActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (OutOfMemoryError e) {
                        // An OutOfMemoryError during the crop, scale or mask steps is only logged;
                        // no dialog or thread is started and the activity stays open.
                        e.printStackTrace();
                    }
                } else {
                    // With no final bitmap from DrawingView there is nothing to save, so the
                    // editor just closes.
                    finish();
                }
            }
            else if (id == R.id.outside_cut_lay) {
                // The offset slider comes back with the cut result; cutLasso(false) keeps the
                // inside of the lasso and removes what lies outside.
                offsetSeekContainer.setVisibility(View.VISIBLE);
                drawingView.cutLasso(false); // Cut outside
                // Stops whatever animation is on the two cut choices, for both buttons whichever
                // one was picked.
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
            }
            else if (id == R.id.inside_cut_lay) {
                offsetSeekContainer.setVisibility(View.VISIBLE);
                // true cuts away the area inside the lasso, the opposite of the branch above.
                drawingView.cutLasso(true); // Cut inside
                insideCutLayout.clearAnimation();
                outsideCutLayout.clearAnimation();
            }
            else if (id == R.id.btn_undo) {
                // The dialog is closed by UndoRedoListener when DrawingView reports the new undo
                // count.
                undoDialog.show();
                drawingView.touchActive = false;
                // Resets the view to its base bitmap so redrawHistory can replay the entries up to
                // the new historyIndex from a clean start.
                drawingView.setImageBitmap(drawingView.baseBitmap);

                int size = drawingView.historyList.size();
                int index = drawingView.historyIndex;

                // historyIndex -1 means every step has been undone; only at 0 or above is there a
                // step to take back.
                if (index >= 0) {
                    DrawingView view = drawingView;
                    view.historyIndex = index - 1;

                    view.redrawHistory();

                    size = view.historyList.size();
                    DrawingView.UndoRedoCallback listener = view.undoRedoCallback;
                    if (listener != null) {
                        // Undo count is historyIndex + 1 and redo count is historyStates.size()
                        // minus that. With three states and historyIndex 2, one undo leaves index
                        // 1, reporting 2 undos and 1 redo.
                        index = view.historyIndex + 1;
                        ((UndoRedoListener) listener).onUndoChanged(true, index);
                        listener = view.undoRedoCallback;
                        index = view.historyStates.size() - (view.historyIndex + 1);
                        ((UndoRedoListener) listener).onRedoChanged(true, index);
                    }

                    // After undoing the first step the index is -1, so undo is reported disabled
                    // with count 0.
                    if (view.historyIndex < 0) {
                        listener = view.undoRedoCallback;
                        if (listener != null) {
                            index = view.historyIndex + 1;
                            ((UndoRedoListener) listener).onUndoChanged(false, index);
                        }
                    }

                }

            }

            // --- Details Section Toggle ---
            else if (id == R.id.btn_up) {
                toggleUpButtons(true);
            }
            else if (id == R.id.btn_brush) {
                // The brush button only acts once drawingView exists.
                if (drawingView == null) return;
                // Flips between the circle and square brush, sets shapeChanged so DrawingView
                // knows the shape changed, and shows the icon of the new shape.
                if (drawingView.circleBrush) {
                    drawingView.circleBrush = false;
                    drawingView.shapeChanged = true;
                    drawingView.invalidate();
                    brushButton.setBackgroundResource(R.drawable.ic_square);
                } else {
                    drawingView.circleBrush = true;
                    drawingView.shapeChanged = true;
                    brushButton.setBackgroundResource(R.drawable.ic_circle);
                    drawingView.invalidate();
                }
            }
            else if (id == R.id.btn_redo) {
                // The dialog is closed by UndoRedoListener once the new counts are reported.
                redoDialog.show();
                drawingView.touchActive = false;
                int size = drawingView.historyList.size();
                size = drawingView.historyList.size();
                int index = drawingView.historyIndex + 1;
                // A redo exists only while the next index is still inside historyList; with three
                // entries and historyIndex 1, index 2 is allowed.
                if (index < size) {
                    DrawingView view = drawingView;
                    drawingView.setImageBitmap(drawingView.baseBitmap);

                    // Steps forward and replays history from the base bitmap set just above, so
                    // the redone step appears on top of the ones before it.
                    view.historyIndex = view.historyIndex + 1;
                    view.redrawHistory();

                    DrawingView.UndoRedoCallback listener = view.undoRedoCallback;
                    if (listener != null) {
                        index = view.historyIndex + 1;
                        ((UndoRedoListener) listener).onUndoChanged(true, index);
                        listener = view.undoRedoCallback;
                        index = view.historyStates.size() - (view.historyIndex + 1);
                        ((UndoRedoListener) listener).onRedoChanged(true, index);
                    }

                    // Once the index reaches the last entry (2 of 3 in the example), redo is
                    // reported disabled with count 3 - 3 = 0.
                    index = view.historyIndex + 1;
                    if (index >= view.historyList.size()) {
                        listener = view.undoRedoCallback;
                        if (listener != null) {
                            index = view.historyStates.size();
                            ((UndoRedoListener) listener).onRedoChanged(false, index - (view.historyIndex + 1));
                        }
                    }
                }
            }

            // --- Tool Selection Logic ---
            else if (id == R.id.auto_btn_lay1 ||
                    id == R.id.auto_btn_rel ||
                    id == R.id.auto_btn ) {
                        // Each tool branch picks its panels, turns drawing on or off, sets the
                        // matching DrawingView mode and redraws. Clearing mainLayout's touch
                        // listener stops any zoom handling left from the zoom tool, and clicks
                        // from the lay1 controls leave the up panel as it is.
                        selectTool(R.id.auto_btn_lay);
                        drawingView.setDrawingEnabled(true);
                        mainLayout.setOnTouchListener(null);
                        drawingView.setMode(DrawingView.MODE_AUTO);
                        drawingView.invalidate();
                        if (v.getId() != R.id.auto_btn_lay1) toggleUpButtons(false);
                    }
            else if (id == R.id.lasso_btn_lay1 ||
                    id == R.id.lasso_btn_rel ||
                    id == R.id.lasso_btn ) {
                // The lasso tool shows the offset container before switching mode, as the cut
                // buttons do.
                offsetSeekContainer.setVisibility(View.VISIBLE);
                selectTool(R.id.lasso_btn_lay);
                drawingView.setDrawingEnabled(true);
                mainLayout.setOnTouchListener(null);
                drawingView.setMode(DrawingView.MODE_LASSO);
                drawingView.invalidate();
                if (v.getId() != R.id.lasso_btn_lay1) toggleUpButtons(false);
            }
            else if (id == R.id.erase_btn_lay1 ||
                    id == R.id.erase_btn_rel ||
                    id == R.id.erase_btn ) {
                        selectTool(R.id.erase_btn_lay);
                        drawingView.setDrawingEnabled(true);
                        mainLayout.setOnTouchListener(null);
                        drawingView.setMode(DrawingView.MODE_ERASE);
                        drawingView.invalidate();
                        if (v.getId() != R.id.erase_btn_lay1) toggleUpButtons(false);
            }
            else if (id == R.id.restore_btn_lay1 ||
                    id == R.id.restore_btn_rel ||
                    id == R.id.restore_btn ) {
                        selectTool(R.id.restore_btn_lay);
                        drawingView.setDrawingEnabled(true);
                        mainLayout.setOnTouchListener(null);
                        drawingView.setMode(DrawingView.MODE_RESTORE);
                        drawingView.invalidate();
                        if (v.getId() != R.id.restore_btn_lay1) toggleUpButtons(false);
            }
            else if (id == R.id.zoom_btn_lay1 ||
                    id == R.id.zoom_btn_rel ||
                    id == R.id.zoom_btn ) {
                        // Zoom turns drawing off and gives mainLayout's touches to a new
                        // MultiTouchListener; choosing any other tool removes that listener again.
                        drawingView.setDrawingEnabled(false);
                        MultiTouchListener touchListener = new MultiTouchListener();
                        mainLayout.setOnTouchListener(touchListener);
                        selectTool(R.id.zoom_btn_lay);
                        drawingView.setMode(DrawingView.MODE_ZOOM);
                        drawingView.invalidate();
                        if (v.getId() != R.id.zoom_btn_lay1) toggleUpButtons(false);
            }

            // --- Other ---
            else if (id == R.id.rel_down) { // Close details
                toggleUpButtons(false);
            }
            else if (id == R.id.btn_bg) { // Next preview background: checker, colour, grey
                // Cycles the preview background through three states: checker image, then
                // colorLayout's background, then bwLayout's background, then back to the checker.
                // A Boolean tag on bwLayout marks the third state.
                View checker = findViewById(R.id.tbg_img);
                RelativeLayout parent = findViewById(R.id.main_rel_parent);
                if (checker.getVisibility() == View.VISIBLE) {
                    checker.setVisibility(View.GONE);
                    // newDrawable gives the parent its own drawable instance from the shared
                    // constant state, so it does not take over the Drawable that colorLayout is
                    // using.
                    parent.setBackground(colorLayout.getBackground().getConstantState().newDrawable());
                } else if (parent.getBackground() != null && bwLayout.getTag() == null) {
                    bwLayout.setTag(Boolean.TRUE);
                    parent.setBackground(bwLayout.getBackground().getConstantState().newDrawable());
                } else {
                    bwLayout.setTag(null);
                    parent.setBackground(null);
                    checker.setVisibility(View.VISIBLE);
                }
            }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Builds the UI only; the image is loaded later through InitTask, posted at the end of
        // this method.
        super.onCreate(bundle);
        setContentView(R.layout.activity_eraser);
        this.slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        this.slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        this.scaleAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_anim);

        // Undo and redo dialogs are built once and reused; UndoRedoListener dismisses them after
        // each step.
        undoDialog = new ProgressDialog(this);
        undoDialog.setMessage(getString(R.string.undoing) + " ...");
        undoDialog.setCancelable(false);
        redoDialog = new ProgressDialog(this);
        redoDialog.setMessage(getString(R.string.redoing) + " ...");
        redoDialog.setCancelable(false);

        this.arrowUpLayout = (RelativeLayout)this.findViewById(R.id.rel_arrow_up);
        this.colorLayout = (RelativeLayout)this.findViewById(R.id.rel_color);
        this.bwLayout = (RelativeLayout)this.findViewById(R.id.rel_bw);
        this.zoomLayout = (RelativeLayout)this.findViewById(R.id.rel_zoom);
        this.descLayout = (RelativeLayout)this.findViewById(R.id.rel_desc);
        this.instrLayout = (LinearLayout)this.findViewById(R.id.rel_instr);
        this.instr1Layout = (RelativeLayout)this.findViewById(R.id.rel_instr1);
        this.instr2Layout = (RelativeLayout)this.findViewById(R.id.rel_instr2);
        this.offsetSeekContainer = (RelativeLayout)this.findViewById(R.id.offset_seekbar_lay);
        this.seekContainer = (RelativeLayout)this.findViewById(R.id.rel_seek_container);
        this.autoButtonLayout = (RelativeLayout)this.findViewById(R.id.auto_btn_rel);
        this.eraseButtonLayout = (LinearLayout)this.findViewById(R.id.erase_btn_rel);
        this.restoreButtonLayout = (LinearLayout)this.findViewById(R.id.restore_btn_rel);
        this.lassoButtonLayout = (RelativeLayout)this.findViewById(R.id.lasso_btn_rel);
        this.zoomButtonLayout = (RelativeLayout)this.findViewById(R.id.zoom_btn_rel);

        this.descText = (TextView)this.findViewById(R.id.txt_desc);
        this.mainLayout = (RelativeLayout)this.findViewById(R.id.main_rel);
        this.thresholdSeekLayout = (LinearLayout)this.findViewById(R.id.lay_threshold_seek);
        this.offsetSeekLayout = (LinearLayout)this.findViewById(R.id.lay_offset_seek);
        this.lassoCutLayout = (LinearLayout)this.findViewById(R.id.lay_lasso_cut);
        this.insideCutLayout = (RelativeLayout)this.findViewById(R.id.inside_cut_lay);
        this.outsideCutLayout = (RelativeLayout)this.findViewById(R.id.outside_cut_lay);
        this.undoButton = (ImageButton)this.findViewById(R.id.btn_undo);
        this.redoButton = (ImageButton)this.findViewById(R.id.btn_redo);
        this.upButton = (ImageButton)this.findViewById(R.id.btn_up);
        this.upButtonsLayout = (RelativeLayout)this.findViewById(R.id.rel_up_btns);
        this.downButtonsLayout = (RelativeLayout)this.findViewById(R.id.rel_down_btns);
        this.downLayout = (RelativeLayout)this.findViewById(R.id.rel_down);
        this.autoButton = (ImageButton)this.findViewById(R.id.auto_btn);
        this.eraseButton = (ImageView) this.findViewById(R.id.erase_btn);
        this.restoreButton = (ImageView) this.findViewById(R.id.restore_btn);
        this.lassoButton = (ImageButton) this.findViewById(R.id.lasso_btn);
        this.zoomButton = (ImageButton) this.findViewById(R.id.zoom_btn);
        this.backButton = (ImageView) this.findViewById(R.id.btn_back);
        this.doneButton = (ImageView) this.findViewById(R.id.btn_done);
        this.bgButton = (ImageButton) this.findViewById(R.id.btn_bg);
        this.brushButton = (ImageButton) this.findViewById(R.id.btn_brush);
        ImageView transparentBgImage = (ImageView) this.findViewById(R.id.tbg_img);

        this.undoCountText = (TextView)this.findViewById(R.id.txt_undo);
        this.redoCountText = (TextView)this.findViewById(R.id.txt_redo);

        this.upButton.setOnClickListener(this);
        this.downLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        // Undo and redo start disabled and are turned on only through UndoRedoListener once
        // DrawingView reports history.
        this.undoButton.setEnabled(false);
        this.redoButton.setEnabled(false);
        this.doneButton.setOnClickListener(this);
        this.bgButton.setOnClickListener(this);
        this.eraseButton.setOnClickListener(this);
        this.autoButton.setOnClickListener(this);
        this.lassoButton.setOnClickListener(this);
        this.restoreButton.setOnClickListener(this);
        this.zoomButton.setOnClickListener(this);
        this.insideCutLayout.setOnClickListener(this);
        this.outsideCutLayout.setOnClickListener(this);

        // Tool layouts found by id; selectTool works from these ids.
        toolLayouts[0] = findViewById(R.id.auto_btn_lay);
        toolLayouts[1] = findViewById(R.id.erase_btn_lay);
        toolLayouts[2] = findViewById(R.id.restore_btn_lay);
        toolLayouts[3] = findViewById(R.id.lasso_btn_lay);
        toolLayouts[4] = findViewById(R.id.zoom_btn_lay);

        toolSubLayouts[0] = findViewById(R.id.auto_btn_lay1);
        toolSubLayouts[1] = findViewById(R.id.erase_btn_lay1);
        toolSubLayouts[2] = findViewById(R.id.restore_btn_lay1);
        toolSubLayouts[3] = findViewById(R.id.lasso_btn_lay1);
        toolSubLayouts[4] = findViewById(R.id.zoom_btn_lay1);

        offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
        offsetSeekBar1 = (SeekBar) findViewById(R.id.offset_seekbar1);
        offsetSeekBar2 = (SeekBar) findViewById(R.id.offset_seekbar2);

        // One listener serves all three offset sliders, so each maps progress to
        // setOffset(progress - 150) the same way.
        OffsetListener offsetListener = new OffsetListener();
        offsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        offsetSeekBar1.setOnSeekBarChangeListener(offsetListener);
        offsetSeekBar2.setOnSeekBarChangeListener(offsetListener);

        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusListener());
        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdListener());

        // TouchBlocker consumes every touch on the offset panel, so touches there do not reach the
        // views underneath.
        offsetSeekLayout.setOnTouchListener(new TouchBlocker());

        // A null typeface sets each label back to the default typeface.
        TextView typefaceTextView = (TextView)this.findViewById(R.id.txt_offset);
        typefaceTextView.setTypeface((Typeface)null);

        typefaceTextView = (TextView)this.findViewById(R.id.txt_offset1);
        typefaceTextView.setTypeface((Typeface)null);

        typefaceTextView = (TextView)this.findViewById(R.id.txt_offset2);
        typefaceTextView.setTypeface((Typeface)null);

        typefaceTextView = (TextView)this.findViewById(R.id.txt_radius);
        typefaceTextView.setTypeface((Typeface)null);

        typefaceTextView = (TextView)this.findViewById(R.id.txt_threshold);
        typefaceTextView.setTypeface((Typeface)null);

        typefaceTextView = (TextView)this.findViewById(R.id.txt_inside);
        typefaceTextView.setTypeface((Typeface)null);

        typefaceTextView = (TextView)this.findViewById(R.id.txt_outside);
        typefaceTextView.setTypeface((Typeface)null);

        eraseLabel = (TextView)this.findViewById(R.id.txt_erase);
        eraseLabel.setTypeface((Typeface)null);
        typefaceTextView = (TextView)this.findViewById(R.id.txt_auto);
        typefaceTextView.setTypeface((Typeface)null);
        typefaceTextView = (TextView)this.findViewById(R.id.txt_lasso);
        typefaceTextView.setTypeface((Typeface)null);
        restoreLabel = (TextView)this.findViewById(R.id.txt_restore);
        restoreLabel.setTypeface((Typeface)null);
        typefaceTextView = (TextView)this.findViewById(R.id.txt_zoom);
        typefaceTextView.setTypeface((Typeface)null);

        typefaceTextView = (TextView)this.findViewById(R.id.txt_erase1);
        typefaceTextView.setTypeface((Typeface)null);
        typefaceTextView = (TextView)this.findViewById(R.id.txt_auto1);
        typefaceTextView.setTypeface((Typeface)null);
        typefaceTextView = (TextView)this.findViewById(R.id.txt_lasso1);
        typefaceTextView.setTypeface((Typeface)null);
        typefaceTextView = (TextView)this.findViewById(R.id.txt_restore1);
        typefaceTextView.setTypeface((Typeface)null);
        typefaceTextView = (TextView)this.findViewById(R.id.txt_zoom1);
        typefaceTextView.setTypeface((Typeface)null);

        this.prefs = this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        // For example a 2340 px tall screen at density 3 leaves 2340 - 492 = 1848 px for the
        // image.
        this.maxImageHeight = heightPixels - ImageUtils.dpToPx(this, 164);

        // InitTask runs on the UI thread one second after onCreate and starts the brush and image
        // loading from there.
        this.mainLayout.postDelayed(new InitTask(), 1000L);

    }

    /**
     * Dismisses the drawing view's progress dialog if it is still showing.
     */
    @Override
    public void onDestroy() {
        // The DrawingView dialog is closed only when the activity is destroyed without finishing,
        // and only if it is still showing.
        if (!isFinishing() && drawingView != null) {
            ProgressDialog dialog = drawingView.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                drawingView.progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Loads the image passed in the intent on a background thread and
     * resizes it to fit the screen.
     */
    public void loadImageAsync() {
        // The image file path comes from the "image_path" extra of the intent that started the
        // activity.
        imagePath = getIntent().getStringExtra("image_path");
        importFailed = false;

        ProgressDialog progressDialog = null;
        if (!isFinishing()) {
            // The dialog is created only when the activity is not finishing; its dismiss listener
            // is the only place here that calls setupEditor, so with no dialog the editor is not
            // set up.
            progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.importing_image), true);
            progressDialog.setCancelable(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setupEditor(); // Continue setup after done
                }
            });
        }

        // A final copy so the worker Runnable can reach the dialog.
        final ProgressDialog dialogRef = progressDialog;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap currentBrush = brushBitmap;

                    // decodeFile can return null for a missing or undecodable file; the getWidth
                    // call after it then throws, and the Exception catch marks the import failed.
                    importedBitmap = BitmapFactory.decodeFile(imagePath);

                    // Logic to resize image if it's too large for the device screen.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(importedBitmap.getWidth() + " ").append(screenWidth + " ")
                    .append("Resizing Image ");
                    if (importedBitmap.getWidth() <= screenWidth &&
                            importedBitmap.getHeight() <= maxImageHeight) {
                        stringBuilder.append(false+" ");
                        stringBuilder.append(importedBitmap.getHeight()).append(" ")
                        .append(maxImageHeight);
                        stringBuilder.toString();

                        // Check if the image needs to be resized.
                        if (importedBitmap.getWidth() > screenWidth ||
                            importedBitmap.getHeight() > maxImageHeight ||
                            (importedBitmap.getWidth() < screenWidth && importedBitmap.getHeight() < maxImageHeight)) {
                            importedBitmap = ImageUtils.resizeBitmap(importedBitmap, screenWidth, maxImageHeight);
                        }
                    }
                    stringBuilder.append(true+ " ");
                    stringBuilder.append(importedBitmap.getHeight()).append(" ")
                    .append(maxImageHeight).toString();

                    // Whatever the checks above decided, the bitmap is passed to
                    // ImageUtils.resizeBitmap with the screen width and maxImageHeight as targets.
                    importedBitmap = ImageUtils.resizeBitmap(importedBitmap, screenWidth, maxImageHeight);

                    // A null from the resize is treated like a failed import, and setupEditor will
                    // show the error and finish.
                    if (importedBitmap == null) {
                        importFailed = true;
                    } else {
                        // Keep a copy of the original bitmap.
                        originalBitmap = importedBitmap.copy(importedBitmap.getConfig(), true);

                        int pad = ImageUtils.dpToPx(EraserActivity.this, 42);
                        imageWidth = importedBitmap.getWidth();
                        imageHeight = importedBitmap.getHeight();

                        // Create a new bitmap with transparent padding on every side.
                        Bitmap paddedBitmap = Bitmap.createBitmap(importedBitmap.getWidth() + pad + pad,
                                importedBitmap.getHeight() + pad + pad, importedBitmap.getConfig());
                        Canvas canvas = new Canvas(paddedBitmap);
                        canvas.drawColor(Color.TRANSPARENT);
                        canvas.drawBitmap(importedBitmap, (float)pad, (float)pad, null);
                        importedBitmap = paddedBitmap;

                        // Check if the padded bitmap still needs resizing.
                        if (importedBitmap.getWidth() > screenWidth ||
                                importedBitmap.getHeight() > maxImageHeight ||
                                (importedBitmap.getWidth() < screenWidth && importedBitmap.getHeight() < maxImageHeight)) {
                            importedBitmap = ImageUtils.resizeBitmap(importedBitmap, screenWidth, maxImageHeight);
                        }
                    }

                    // The worker waits one second before the dialog is dismissed below.
                    Thread.sleep(1000L);

                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    // Out of memory counts as a failed import; the dialog is dismissed here, which
                    // leads setupEditor to show the error.
                    importFailed = true;
                    if (dialogRef != null && dialogRef.isShowing()) {
                        try {
                            dialogRef.dismiss();
                        } catch (IllegalArgumentException e) {
                             e.printStackTrace();
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    importFailed = true;
                    if (dialogRef != null && dialogRef.isShowing()) {
                        try {
                            dialogRef.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Success and failure both end here. Dialog.dismiss called from a worker thread
                // posts the dismissal to the dialog's handler, so the dismiss listener and
                // setupEditor run on the UI thread.
                if (dialogRef != null && dialogRef.isShowing()) {
                    try {
                        dialogRef.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * After the image is loaded, this method sets up the DrawingView and other UI components.
     */
    public void setupEditor() {
        // importFailed comes from the worker thread; on failure the activity shows the error and
        // closes before any view is built.
        if (importFailed) {
            Toast.makeText(EraserActivity.this, getResources().getString(R.string.import_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            // DrawingView gets the padded, resized image; backgroundImage is the preview shown
            // under it in restore mode.
            drawingView = new DrawingView(this);
            backgroundImage = new ImageView(this);

            drawingView.setImageBitmap(importedBitmap);

            ImageView imageView = backgroundImage;

            Bitmap backgroundBitmap = importedBitmap;

            Paint paint = new Paint();
            // Alpha 80 out of 255 gives a light green tint over the image area.
            paint.setColor(Color.GREEN);
            paint.setAlpha(80);

            int padding = ImageUtils.dpToPx(this, 42);
            // Original image with a translucent green overlay over the image area
            Bitmap croppedBitmap = Bitmap.createBitmap(imageWidth + padding + padding, imageHeight + padding + padding, backgroundBitmap.getConfig());
            Canvas canvas = new Canvas(croppedBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawBitmap(originalBitmap, (float)padding, (float)padding, null);
            canvas.drawRect(padding, padding, (float)imageWidth + (float)padding, (float)imageHeight + (float)padding, paint);

            Bitmap crop2Bitmap = Bitmap.createBitmap(imageWidth + padding + padding, imageHeight + padding + padding, backgroundBitmap.getConfig());
            Canvas canvas2 = new Canvas(crop2Bitmap);
            canvas2.drawColor(Color.TRANSPARENT);
            canvas2.drawBitmap(originalBitmap, (float)padding, (float)padding, null);

            // The copy without the overlay becomes maskShader, tiled with REPEAT on both axes.
            Bitmap scaled2Bitmap = ImageUtils.resizeBitmap(crop2Bitmap, screenWidth, maxImageHeight);
            Shader.TileMode tileMode = Shader.TileMode.REPEAT;
            maskShader = new BitmapShader(scaled2Bitmap, tileMode, tileMode);

            // Display the visualization bitmap
            imageView.setImageBitmap(ImageUtils.resizeBitmap(croppedBitmap, screenWidth, maxImageHeight));

            // Initialize SeekBars with default values
            offsetSeekBar.setProgress(225);
            radiusSeekBar.setProgress(18);
            thresholdSeekBar.setProgress(20);

            RelativeLayout mainRelativeLayout = this.findViewById(R.id.main_rel_parent);
            // ShaderView fills the parent (-1 is MATCH_PARENT) and is passed to DrawingView.
            this.shaderView = new ShaderView(this);
            this.shaderView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            mainRelativeLayout.addView(this.shaderView);

            this.drawingView.setShaderView(this.shaderView);
            // Clears any scale and translation left on mainLayout, so the new views start unzoomed
            // and centred.
            mainLayout.setScaleX(1.0F);
            mainLayout.setScaleY(1.0F);
            mainLayout.setTranslationX(0.0F);
            mainLayout.setTranslationY(0.0F);
            // backgroundImage is added first, so DrawingView is drawn on top of it.
            mainLayout.removeAllViews();
            mainLayout.addView(backgroundImage); // This is the visualization image
            mainLayout.addView(drawingView);
            drawingView.invalidate();
            // Hidden at first; selectTool shows it only while the restore tool is selected.
            backgroundImage.setVisibility(View.GONE); // Initially hide
            drawingView.setUndoRedoListener(new UndoRedoListener());
            importedBitmap.recycle(); // Recycle the original imported bitmap

            drawingView.setActionListener(new EraserActionListener(this));
        }

        // The removing dialog is shown only on the success path, after the editor views exist.
        ProgressDialog removingDialog = new ProgressDialog(this);
        removingDialog.setMessage(getString(R.string.removing));
        removingDialog.setCancelable(false);
        removingDialog.show();

        if (drawingView != null) {
            // ProcessCallback holds the activity and the removing dialog, and is passed into
            // DrawingView's RemoveCallback, which BackgroundRemoveTask gets along with
            // DrawingView's base bitmap on a new thread.
            ProcessCallback progressCallback = new ProcessCallback(this, removingDialog);
            Context context = drawingView.getContext();
            Bitmap maskBitmap = drawingView.baseBitmap;
            DrawingView.RemoveCallback callback = drawingView.new RemoveCallback(this, progressCallback);
            (new Thread(new BackgroundRemoveTask(context, callback, maskBitmap))).start();
        }
        if (drawingView != null) {
            // Same values the slider defaults above produce: radius 18 + 2 and offset 225 - 150.
            drawingView.setRadius(20);
            drawingView.setOffset(75);
            drawingView.invalidate();
        }
    }

    /**
     * Saves the given bitmap to a specified file path.
     *
     * @param bitmap The bitmap to save.
     * @param path The absolute path for the output file.
     */
    public final void saveBitmap(Bitmap bitmap, String path) {
        // PNG is lossless, so the quality value 100 does not change the output.
        try {
            FileOutputStream stream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
            File file = new File(path);
            // The media scanner broadcast asks the system to index the new file so it appears in
            // media lists.
            this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing or scanning is shown to the user with the exception text.
            Toast.makeText(EraserActivity.this, "Error !"+e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Updates the selection state and the visible option panels for the chosen tool,
     * and rescales the drawing view's sizes to the current zoom unless zoom is selected.
     *
     * @param toolIdToSelect The resource ID of the main layout for the tool that should be selected.
     */
    public void selectTool(int toolIdToSelect) {


        // Erase and restore set their selected states as a pair, so only one of the two is shown
        // selected.
        if (toolIdToSelect == R.id.erase_btn_lay) {
            eraseButton.setSelected(true);
            eraseLabel.setSelected(true);
            restoreButton.setSelected(false);
            restoreLabel.setSelected(false);
            offsetSeekLayout.setVisibility(View.VISIBLE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
        }
        if (toolIdToSelect == R.id.auto_btn_lay) {
            // progress = offset + 150 is the inverse of OffsetListener, so the slider shows the
            // current offset: offset 75 puts it at 225. setProgress fires OffsetListener, which
            // sets the same offset back.
            offsetSeekBar1.setProgress(drawingView.getOffset()+150);
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.VISIBLE);
            lassoCutLayout.setVisibility(View.GONE);
        }
        if (toolIdToSelect == R.id.lasso_btn_lay) {
            offsetSeekBar2.setProgress(drawingView.getOffset()+150);
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.VISIBLE);
        }
        if (toolIdToSelect == R.id.restore_btn_lay) {
            eraseButton.setSelected(false);
            eraseLabel.setSelected(false);
            restoreButton.setSelected(true);
            restoreLabel.setSelected(true);
            offsetSeekLayout.setVisibility(View.VISIBLE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
        }
        if (toolIdToSelect == R.id.zoom_btn_lay) {
            offsetSeekLayout.setVisibility(View.GONE);
            thresholdSeekLayout.setVisibility(View.GONE);
            lassoCutLayout.setVisibility(View.GONE);
        }
        // The preview image under DrawingView is shown only for restore and hidden for every other
        // tool.
        if (toolIdToSelect == R.id.restore_btn_lay) {
            backgroundImage.setVisibility(View.VISIBLE);
        } else {
            backgroundImage.setVisibility(View.GONE);
        }

        // Divides the base sizes by mainLayout's scale, so the brush keeps the same size on screen
        // when zoomed. At scale 2 a base brush of 60 becomes 30, drawn 60 px wide. The int cast
        // truncates: 45 / 2 gives 22.
        if (toolIdToSelect != R.id.zoom_btn_lay) {
            DrawingView view = drawingView;
            float scale = mainLayout.getScaleX();
            view.currentScale = scale;
            view.brushSize = (int)((float)view.baseBrushSize / scale);
            view.offset = (int)((float)view.baseOffset / scale);
            view.lineWidth = (int)((float)ImageUtils.dpToPx(view.appContext, view.baseLineWidthDp) / scale);
        }
    }

    /**
     * Holds the activity and the removing dialog for the background-removal callback chain that
     * setupEditor starts.
     */
    public final class ProcessCallback implements DrawingView.RemoveListener {
        public final EraserActivity activity;
        public final ProgressDialog dialog;

        public ProcessCallback(EraserActivity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }
    }

    /**
     * Base for MultiTouchListener callbacks that need to reach the activity through the public
     * field.
     */
    public abstract class TouchCallbackBase implements MultiTouchListener.Callback {
        public EraserActivity activity;
    }

    /**
     * Returning true consumes every event on the view it is attached to.
     */
    public class TouchBlocker implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            return true;
        }
    }

    public class ThresholdListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * The threshold is applied only when the finger lifts; dragging does nothing. The value is
         * progress + 10, so the default 20 gives 30.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            DrawingView view = drawingView;
            if (view != null) {
                view.setThreshold(seekBar.getProgress()+10);
                // Runs auto-erase again only when an auto touch point exists and no task is
                // running; autoTaskRunning is set before execute so a second release cannot start
                // an overlapping task.
                if (drawingView.autoTouchPoint != null && !drawingView.autoTaskRunning) {
                    drawingView.autoTaskRunning = true;
                    DrawingView.AutoEraseTask task = drawingView.new AutoEraseTask(DrawingView.autoTarget);
                    task.execute(new Void[0]);
                }
            }

        }
    }

    public class RadiusListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Radius is progress + 2, so the smallest radius is 2 and the default slider value of
            // 18 gives 20.
            DrawingView view = drawingView;
            if (view != null) {
                view.setRadius(progress + 2);
                drawingView.invalidate();
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public class OffsetListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Offset is progress - 150, so the value can be negative: progress 0 gives -150 and
            // 225 gives 75.
            DrawingView view = drawingView;
            if (view != null) {
                view.setOffset(progress - 150);
                drawingView.invalidate();
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public class InitTask implements Runnable {
        @Override
        public void run() {
            // The brush is 150 dp square in pixels; the same value sets the square rectangle and
            // the scaled circle.
            int padding = ImageUtils.dpToPx(EraserActivity.this, 150);
            Rect bgRect = new Rect(0, 0, padding, padding);
            Paint paint = new Paint();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inScaled false keeps the pattern at its stored pixel size instead of scaling it for
            // screen density, so the tiles look the same on every device.
            options.inScaled = false;
            Bitmap bgBitmap = BitmapFactory.decodeResource(EraserActivity.this.getResources(), R.drawable.tbg1, options);
            BitmapShader shader = new BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            Bitmap tempBitmap = Bitmap.createBitmap(padding, padding, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(tempBitmap);
            canvas.drawRect(bgRect, paint);
            Bitmap circleBitmap = BitmapFactory.decodeResource(EraserActivity.this.getResources(), R.drawable.circle);
            Bitmap resizedCircle = Bitmap.createScaledBitmap(circleBitmap, padding, padding, true);
            // The circle image scaled to the same square becomes the mask over the tiled pattern,
            // giving the round brush bitmap.
            Bitmap finalBrush = ImageUtils.applyMask(tempBitmap, resizedCircle);
            brushBitmap = finalBrush;
            // Called last, so brushBitmap is set before the import starts on this UI thread.
            EraserActivity.this.loadImageAsync();
        }
    }
}
