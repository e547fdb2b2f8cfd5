/*
 * Camera control panel with a slide-out sub menu. initialize inflates and wires the views, fills
 * the sub menu list and binds listeners; it must run before every other public method, because
 * they all use the inflated views. One slider drives either zoom or brightness, depending on a
 * toggle. Slider, flash and shutter actions go to CameraControlListener, list picks go to
 * SubMenuListener, and final slider values and the mode are saved through SettingsStore.
 * setSettings must come before any slider release and before setMaxZoom with a value of 1 or less,
 * because both write to settings without a null check.
 */
package mobi.obvalia.android.cameraeffects.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.plus.PlusOneButton;

import mobi.obvalia.android.analytics.AnalyticsTracker;
import mobi.obvalia.android.cameraeffects.app.xvc.R;
import mobi.obvalia.android.cameraeffects.common.prefs.SettingsStore;
import mobi.obvalia.android.cameraeffects.common.view.adapter.MenuAdapter;
import mobi.obvalia.android.cameraeffects.common.view.controls.VerticalSeekBar;

public class MenuView extends RelativeLayout {

    /**
     * listener for camera controls (see MenuView.setCameraControlListener)
     */
    public static interface CameraControlListener {
        void onTakePicture();
        void onFlashToggled(boolean on);

        /**
         * Receives slider progress from 0 to maxZoom, repeatedly while the slider is dragged and
         * again whenever the UI refreshes.
         */
        void onZoomChanged(int zoomLevel);
        /**
         * Receives progress from 0 to 100, including values set when the UI refreshes.
         */
        void onBrightnessChanged(int brightnessLevel);
    }

    /**
     * listener for submenu events
     *
     */
    public static interface SubMenuListener {
        /**
         * itemId is the MenuItem id, not the list position.
         */
        void onSubMenuItemSelected(int itemId);
    }

    private View mainMenuContainer;
    /**
     * Slides out beside mainMenuContainer; its resting spot is set through its right margin.
     */
    private View subMenuContainer;
    private PlusOneButton plusOneButton;
    private ToggleButton flashToggle;
    private ToggleButton functionalityToggle;
    private Button takePictureButton;
    private Button showSubMenuButton;
    private Button hideSubMenuButton;
    private TextView functionalityLabel;
    private VerticalSeekBar functionalitySlider;
    private ListView submenuList;

    private MenuAdapter menuAdapter;
    private AnalyticsTracker tracker;
    private SubMenuListener subMenuListener;
    private CameraControlListener cameraControlListener;

    /**
     * Stays 10 until setMaxZoom is called.
     */
    private int maxZoom = 10;
    /**
     * Fixed brightness range of 0 to 100.
     */
    private int maxBrightness = 100;

    private int currentZoom;
    private int currentBrightness;
    /**
     * true means the slider controls zoom, false means brightness; the functionality toggle's
     * checked state follows it.
     */
    private boolean zoomMode = true;

    private SettingsStore settings;

    /**
     * animation listener for showing sub menu
     *
     */
    private final Animation.AnimationListener showAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // The animation is not filled after it ends, so it is cleared and the margin moves the
            // container to where the slide ended.
            MenuView.this.subMenuContainer.clearAnimation();

            final LayoutParams layoutParams = (LayoutParams) subMenuContainer.getLayoutParams();
            // Example: main 100 px and sub 300 px wide; the slide runs from +200 to -100, and a
            // right margin of 100 holds it at -100.
            layoutParams.rightMargin = mainMenuContainer.getWidth();
            subMenuContainer.setLayoutParams(layoutParams);
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The container must be visible when the slide starts, or nothing would be seen
            // moving.
            MenuView.this.showSubMenuButton.setVisibility(View.INVISIBLE);
            MenuView.this.subMenuContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * animation listener for hiding sub menu
     *
     */
    private final Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            subMenuContainer.clearAnimation();

            LayoutParams layoutParams = (LayoutParams) subMenuContainer.getLayoutParams();
            // Resets the margin so the next show slide starts from the base position.
            layoutParams.rightMargin = 0;
            subMenuContainer.setLayoutParams(layoutParams);

            showSubMenuButton.setVisibility(View.VISIBLE);
            // The container is hidden only after the slide ends, so the slide stays visible the
            // whole way.
            subMenuContainer.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public MenuView(Context context) {
        super(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * fills sub menu view
     *
     */
    private void setupMenu() {
        // These initial states are set before bindListeners runs, so they trigger no listener.
        flashToggle.setChecked(false);
        functionalityToggle.setChecked(true);
        functionalityLabel.setText(R.string.toggle_functionality_zoom);

        this.menuAdapter = new MenuAdapter(getContext());
        // The first argument is the id passed to SubMenuListener. Ids are 1, 2, 4, 5 and 6, in
        // list order.
        this.menuAdapter.add(new MenuAdapter.MenuItem(1, R.drawable.ic_share, R.string.menu_item_share));
        this.menuAdapter.add(new MenuAdapter.MenuItem(2, R.drawable.ic_other_apps, R.string.menu_item_other_apps));
        this.menuAdapter.add(new MenuAdapter.MenuItem(4, R.drawable.ic_help, R.string.menu_item_help));
        this.menuAdapter.add(new MenuAdapter.MenuItem(5, R.drawable.ic_about, R.string.menu_item_about));
        this.menuAdapter.add(new MenuAdapter.MenuItem(6, R.drawable.ic_about, R.string.menu_item_privacy_policy));

        this.submenuList.setAdapter(this.menuAdapter);
    }

    /**
     * binds listeners to controls
     *
     */
    private void bindListeners() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the panel itself, outside its children, closes an open sub menu.
                if (subMenuContainer.getVisibility() == View.VISIBLE) {
                    hideSubMenu();
                }
            }
        });

        this.functionalitySlider.setOnSeekBarChangeListener(new VerticalSeekBar.ProgressListener() {
            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar) {
                if (zoomMode) {
                    // The final value is saved only when the drag ends, which avoids writing
                    // settings on every step.
                    setCurrentZoom(seekBar.getProgress());
                } else {
                    setCurrentBrightness(seekBar.getProgress());
                }
            }

            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, the value only reaches the camera listener. It is persisted in
                // onStopTrackingTouch. A zoom change made in code, such as setMax clamping the
                // progress, reaches the camera but leaves the current zoom as it is.
                if (zoomMode) {
                    if (fromUser) {
                        currentZoom = progress;
                    }
                    if (cameraControlListener != null) {
                        cameraControlListener.onZoomChanged(progress);
                    }
                } else {
                    // Unlike zoom, brightness follows every change, including progress set by the
                    // UI refresh.
                    currentBrightness = progress;
                    if (cameraControlListener != null) {
                        cameraControlListener.onBrightnessChanged(currentBrightness);
                    }
                }
            }
        });

        this.functionalityToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggle changes made before setSettings are ignored: nothing is saved and the UI
                // is not refreshed.
                if (settings != null) {
                    setFunctionalityToggle(isChecked);
                    updateFunctionalityUi();
                }
            }
        });

        this.flashToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cameraControlListener != null) {
                    cameraControlListener.onFlashToggled(isChecked);
                }
            }
        });

        this.takePictureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraControlListener != null) {
                    cameraControlListener.onTakePicture();
                }
            }
        });
        this.submenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (subMenuListener != null) {
                    // Maps position to id, so tapping position 2 reports id 4.
                    subMenuListener.onSubMenuItemSelected(menuAdapter.getItem(position).id);
                }
                // The sub menu closes after every pick, even when no listener is set.
                hideSubMenu();
            }
        });
    }

    /**
     * initializes menu view
     *
     * @param tracker interface for tracking
     */
    public void initialize(AnalyticsTracker tracker) {
        this.tracker = tracker;

        // Inflated with no parent and attached below with wrap-content width and full height.
        final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_menu, null);

        this.mainMenuContainer = rootView.findViewById(R.id.main_menu_container);
        this.subMenuContainer = rootView.findViewById(R.id.sub_menu_container);

        this.plusOneButton = rootView.findViewById(R.id.plus_one_button);
        this.submenuList = rootView.findViewById(R.id.submenuItemList);

        // find and bind
        this.showSubMenuButton = rootView.findViewById(R.id.btn_show_submenu);
        this.showSubMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // tracker is used without a null check, so initialize needs a non-null tracker.
                MenuView.this.tracker.sendEventWithoutLabel("menu", "show");
                showSubMenu();
            }
        });

        this.hideSubMenuButton = rootView.findViewById(R.id.btn_hide_submenu);

        this.hideSubMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuView.this.tracker.sendEventWithoutLabel("menu", "hide");
                hideSubMenu();
            }
        });

        this.flashToggle = rootView.findViewById(R.id.btn_toggle_flash);
        this.takePictureButton = rootView.findViewById(R.id.btn_take_picture);
        this.functionalityLabel = rootView.findViewById(R.id.lbl_functionality);
        this.functionalitySlider = rootView.findViewById(R.id.slider_functionality);
        this.functionalityToggle = rootView.findViewById(R.id.btn_toggle_functionality);

        this.addView(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // setupMenu must run before bindListeners so its initial setChecked calls reach no
        // listener.
        this.setupMenu();
        this.bindListeners();
    }

    /**
     * shows sub menu
     *
     */
    private void showSubMenu() {
        // Starts offset by the width difference and ends one main-menu width to the left, which is
        // where the end listener puts the container by its margin.
        final TranslateAnimation animation = new TranslateAnimation(
                subMenuContainer.getWidth() - mainMenuContainer.getWidth(),
                -mainMenuContainer.getWidth(),
                0, 0);

        animation.setDuration(150);
        animation.setInterpolator(new AccelerateInterpolator(1));
        // With fill disabled, the view jumps back when the slide ends; the end listeners then set
        // the margin for the final position.
        animation.setFillEnabled(false);
        animation.setAnimationListener(showAnimationListener);
        this.subMenuContainer.startAnimation(animation);
    }

    /**
     * hides sub menu
     *
     */
    private void hideSubMenu() {
        final TranslateAnimation animation = new TranslateAnimation(
                0,
                mainMenuContainer.getWidth() + subMenuContainer.getWidth(),
                0, 0);

        animation.setDuration(150);
        animation.setInterpolator(new AccelerateInterpolator(1));
        animation.setFillEnabled(false);
        animation.setAnimationListener(hideAnimationListener);

        this.subMenuContainer.startAnimation(animation);
    }

    /**
     * sets listener for camera controls
     */
    public void setCameraControlListener(CameraControlListener listener) {
        this.cameraControlListener = listener;
    }

    /**
     * sets max zoom; at most 1 switches to brightness mode and hides the toggle
     */
    public void setMaxZoom(int zoom) {
        // A maximum of 1 or less leaves no usable zoom range, so the panel is forced into
        // brightness mode, the choice is saved and the toggle is hidden; this path needs settings
        // to be set.
        if (zoom <= 1) {
            setFunctionalityToggle(false);
            this.functionalityToggle.setVisibility(View.INVISIBLE);
            this.functionalitySlider.setProgress(currentBrightness);
            this.functionalityLabel.setText(R.string.toggle_functionality_brightness);
        }

        // Stored even in brightness mode; the slider gets this maximum only when zoom mode is
        // active.
        this.maxZoom = zoom;
        this.updateFunctionalityUi();
    }

    /**
     * sets settings
     */
    public void setSettings(SettingsStore settings) {
        this.settings = settings;
        // Loads the mode and both values before refreshing. Zoom uses the default maximum of 10
        // until setMaxZoom is called.
        this.zoomMode = settings.isFunctionalityModeZoom();
        this.currentZoom = settings.getZoom();
        this.currentBrightness = settings.getBrightness();
        this.updateFunctionalityUi();
    }

    /**
     * sets value for zoom and updates ui with new value
     */
    private void setCurrentZoom(int zoom) {
        // The value is saved first. The refresh then calls setProgress, which tells the camera
        // listener the same value again.
        this.settings.setZoom(zoom);
        this.currentZoom = zoom;
        this.updateFunctionalityUi();
    }

    /**
     * sets value for brightness and updates ui with new value
     */
    private void setCurrentBrightness(int brightness) {
        this.settings.setBrightness(brightness);
        this.currentBrightness = brightness;
        this.updateFunctionalityUi();
    }

    /**
     * switches between zoom and brightness mode and updates ui
     *
     * @param mode zoom or brightness
     */
    private void setFunctionalityToggle(boolean mode) {
        // Saved so setSettings restores this mode next time.
        this.settings.setFunctionalityModeZoom(mode);
        this.zoomMode = mode;
        this.updateFunctionalityUi();
    }

    /**
     * updates toggle, slider and label for the current mode
     *
     */
    private void updateFunctionalityUi() {
        // setChecked notifies the toggle listener only when the state changes. That listener calls
        // setFunctionalityToggle with the same value, and its refresh then finds nothing to
        // change.
        this.functionalityToggle.setChecked(zoomMode);

        if (zoomMode) {
            // setMax comes before setProgress so the progress is checked against the new range.
            // With zoom max 10, setting brightness 80 first could be clamped to 10.
            this.functionalitySlider.setMax(this.maxZoom);
            this.functionalitySlider.setProgress(this.currentZoom);
            this.functionalityLabel.setText(R.string.toggle_functionality_zoom);
        } else {
            this.functionalitySlider.setMax(this.maxBrightness);
            this.functionalitySlider.setProgress(this.currentBrightness);
            this.functionalityLabel.setText(R.string.toggle_functionality_brightness);
        }
    }

    /**
     * sets listener for sub menu events
     */
    public void setSubMenuListener(SubMenuListener listener) {
        this.subMenuListener = listener;
    }

    /**
     * initializes the +1 button with the app's store url
     *
     */
    public void initPlusOneButton() {
        // Builds the app's store page address from its package name.
        final String appUrl = "https://market.android.com/details?id=" + getContext().getPackageName();
        this.plusOneButton.initialize(appUrl, 1003);
    }

}
