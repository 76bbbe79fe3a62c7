/*
 * Implements the text overlay with a native EditText added to the activity's content view, placed
 * narrow at the bottom right over the game screen. show() builds the field on first use, hide()
 * removes it, and text reaches the TextSubmitListener through the Done or Enter action or a tap on
 * the send icon. Once the field first gains focus, a global layout listener tracks the soft
 * keyboard. It lifts the field above the keyboard, widens it to full width and, on the libGDX
 * render thread, shifts the stage camera when the chat panel sits near the bottom. Closing the
 * keyboard restores the narrow field and refreshes the viewport.
 */
package app.ui;

import app.chat2.BaseChatPanel;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.badlogic.gdx.Gdx;
import com.raldavik.mkenin.cardgames.CardGame;
import com.raldavik.mkenin.cardgames.R;

public class NativeTextInput implements InputOverlay {
    final Activity activity;
    /**
     * Created lazily by show() and set back to null by hide(); every access shown here happens on
     * the UI thread.
     */
    EditText inputField;
    private final ViewGroup rootContainer;
    private BaseChatPanel inputConfig;
    private TextSubmitListener submitListener;
    /**
     * Camera shift in stage units currently applied for the keyboard; it is written on the render
     * thread and zeroed by reset() from any thread, and volatile so each thread sees the latest
     * value.
     */
    private volatile int keyboardOffset;
    /**
     * Taken from the libGDX application listener in show(); observeLayout, computeOffset and
     * getScaleRatio need it, so show() must run first.
     */
    private CardGame game;
    /**
     * True once the keyboard layout listener has been registered on the content view.
     */
    private boolean layoutObserved;

    public NativeTextInput(Activity activity) {
        this.activity = activity;
        rootContainer = activity.findViewById(android.R.id.content);
    }

    /**
     * The listener is never removed here, so it outlives hide() and has to null-check inputField.
     */
    private void observeLayout() {

        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootContainer.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootContainer.getRootView().getHeight();
            // Keyboard height is the root height minus the visible frame's height: a 2000 px root
            // with a visible frame from 50 to 1200 gives 2000 - 1200 + 50 = 850, above the 300 px
            // threshold.
            int keypadHeight = screenHeight - r.bottom + r.top;

            // The keyboard counts as open once it covers more than 15% of the screen
            if (keypadHeight > screenHeight * 0.15) {
                if (inputField != null)
                    inputField.setTranslationY(-keypadHeight);

                float scaleRatio = getScaleRatio();
                // The full root width also switches setInputWidth to bottom gravity with no
                // margin.
                setInputWidth(rootContainer.getWidth());
                {
                    // Camera changes are made on the render thread through postRunnable, where
                    // keyboardOffset is also read, so a pending shift is always seen.
                    Gdx.app.postRunnable(() -> {
                        // Adding back the previous offset first keeps shifts from stacking across
                        // repeated layout passes.
                        game.getCurrentStage().getCamera().translate(0, keyboardOffset, 0);
                        if (inputConfig.isNearBottom()) {
                            // For example, an 850 px keyboard, a 0.5 scale ratio and a 50 px top
                            // give 425 - 25 = 400 stage units.
                            keyboardOffset = (int) (keypadHeight * scaleRatio - r.top * 0.5f);
                            game.getCurrentStage().getCamera().translate(0, -keyboardOffset, 0);
                        } else
                            keyboardOffset = 0;

                    });
                }
            } else {
                if (inputField != null)
                    inputField.setTranslationY(-computeOffset());
                setInputWidth(getInputWidth());
                Gdx.app.postRunnable(() -> {
                    // refreshViewport runs only if a shift was applied, and the offset is then
                    // cleared so later closed passes skip it.
                    if (keyboardOffset > 0) {
                        game.refreshViewport();
                        keyboardOffset = 0;
                    }
                });
            }
        });
    }

    /**
     * Converts density-independent pixels to screen pixels for the current display, truncating any
     * fraction.
     */
    private int dpToPx(int dp) {
        Resources resources = activity.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, resources.getDisplayMetrics());
    }

    /**
     * Converts the game's bottom inset from stage units to screen pixels; for example, an inset of
     * 40 with a 0.5 ratio gives 80 px.
     */
    private float computeOffset() {
        float offset = game.getBottomInset();
        offset /= getScaleRatio();
        return offset;
    }

    /**
     * The params must already be FrameLayout.LayoutParams, as set when show() adds the field. The
     * full root width means keyboard mode, with bottom gravity and no margin; any other width is
     * right-aligned with a 6 dp margin.
     */
    private void setInputWidth(int px) {
        if (inputField == null) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) inputField.getLayoutParams();
        params.width = px;
        if (px == rootContainer.getWidth()) {
            params.gravity = Gravity.BOTTOM;
            params.rightMargin = 0;
        } else {
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.rightMargin = dpToPx(6);
        }
        inputField.setLayoutParams(params);
    }

    /**
     * Used by the send-icon tap: the text is sent and the field emptied only when a listener is
     * set, while clear() always hides the keyboard.
     */
    private void submit() {
        if (submitListener != null && inputField != null) {
            submitListener.onSubmit(inputField.getText().toString());
            inputField.setText("");
        }

        clear();
    }

    @Override
    public void show(String text, BaseChatPanel inputConfig, int maxLength) {

        // Both fields are set on the calling thread before the UI work is posted, so the layout
        // listener and the offset helpers can read game.
        this.inputConfig = inputConfig;
        game = (CardGame) Gdx.app.getApplicationListener();

        activity.runOnUiThread(() -> {
            // An existing field is reused and only its text, caret and focus change, so a new
            // maxLength is not applied.
            if (inputField != null) {
                inputField.setText(text);
                inputField.setSelection(text.length());
                inputField.requestFocus();
                return;
            }

            inputField = new EditText(activity);

            // The field starts narrow, at getInputWidth, right-aligned at the bottom edge with a 6
            // dp margin.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                    (getInputWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);

            params.gravity = Gravity.END | Gravity.BOTTOM;

            params.rightMargin = dpToPx(6);

            inputField.setText(text);
            inputField.setSelection(text.length());
            // Caps the text at maxLength characters.
            inputField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputField.setCursorVisible(true);
            inputField.setBackgroundResource(R.drawable.edittext_bg);
            inputField.setTextColor(Color.BLACK);
            inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            inputField.setPadding(10, 20, 10, 20);
            inputField.setVerticalScrollBarEnabled(true);
            inputField.setHorizontallyScrolling(true);
            inputField.setHorizontalScrollBarEnabled(true);

            if (Build.VERSION.SDK_INT >= 29)
                inputField.setTextCursorDrawable(R.drawable.cursor);

            inputField.setTextAppearance(R.style.EditTextCursorColor);

            inputField.setHint(game.localize("writeStr"));
            inputField.addTextChangedListener(new InputTextWatcher(this));

            inputField.setSingleLine(false);
            inputField.setMaxLines(5);

            // The initial lift is the game's bottom inset converted to pixels.
            inputField.setTranslationY(-computeOffset());

            // The keyboard layout listener is registered once, when the field first gains focus.
            inputField.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && !layoutObserved) {
                    layoutObserved = true;
                    observeLayout();

                }
            });

            inputField.setOnEditorActionListener((view, actionId, keyEvent) -> {
                // Done or Enter sends the text, hides the keyboard and empties the field even when
                // no listener is set; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null
                        && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (submitListener != null)
                        submitListener.onSubmit(inputField.getText().toString());
                    clear();
                    inputField.setText("");
                    inputField.setSelection(0);
                    return true;
                }
                return false;
            });

            inputField.setCompoundDrawablePadding(dpToPx(4));

            // A tap on the end drawable sends the text
            inputField.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Drawable drawableEnd = inputField.getCompoundDrawables()[2];
                    if (drawableEnd != null) {
                        // The icon sits at the right edge inside the padding: with a width of 400,
                        // right padding of 10 and a 48 px icon, taps at x of 342 or more send the
                        // text.
                        int rightEdge = inputField.getWidth() - inputField.getPaddingRight() - drawableEnd.getIntrinsicWidth();
                        if (event.getX() >= rightEdge) {
                            submit();
                            return true;
                        }
                    }
                }
                return false;
            });

            // The field is added last, after every listener is in place.
            rootContainer.addView(inputField, params);

        });
    }

    @Override
    public void hide() {
        // Hides the keyboard and removes the field, so the next show() builds a new one; the
        // layout listener stays registered.
        activity.runOnUiThread(() -> {
            if (inputField != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

                rootContainer.removeView(inputField);
                inputField = null;
            }
        });
    }

    @Override
    public void clear() {
        // Unlike hide(), this keeps the field and its text and only hides the keyboard and drops
        // focus.
        activity.runOnUiThread(() -> {
            if (inputField != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                inputField.clearFocus();
            }
        });
    }

    @Override
    public void reset() {
        // Zeroes the stored shift without moving the camera, so the next open pass adds nothing
        // back before its new shift, and the closed pass skips refreshViewport.
        keyboardOffset = 0;
    }

    @Override
    public void setListener(TextSubmitListener listener) {
        this.submitListener = listener;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    int getInputWidth() {
        // The narrow width is the root width divided by 2.8, truncated; a 1080 px root gives 385
        // px.
        return (int) (rootContainer.getWidth() / 2.8f);
    }

    // Stage height per screen pixel
    float getScaleRatio() {
        // Falls back to 1 when there is no stage; otherwise, for example, a 720-high stage on a
        // 2160 px root gives about 0.33.
        if (game.getCurrentStage() == null)
            return 1;
        int screenHeight = rootContainer.getRootView().getHeight();
        return game.getCurrentStage().getHeight() / screenHeight;
    }
}
