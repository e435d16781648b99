/*
 * Shows the camera settings screen: each row shows the current value of one stored option and
 * opens a choice dialog when tapped. Values are loaded once into the settings field in
 * onCreateView, and the static label arrays turn each stored integer into its row text. init()
 * writes every row from that state. A dialog's listener writes the chosen value into the settings
 * object (for the volume key, into AppPreferences), saves it through SettingPrefs and calls init()
 * again to redraw; the gallery listener sets its own row text instead. Rows must be looked up and
 * bound before init() first runs, since init() writes into those views.
 */
package com.weldedex.zalremex.sns.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldedex.camera.analytics.Analytics;
import com.weldedex.camera.common.AppPreferences;
import com.weldedex.camera.common.dialog.OptionDialog;
import com.weldedex.camera.common.imageutil.StorageVolumes;
import com.weldedex.zalremex.sns.setting.data.CameraSettings;
import com.weldedex.zalremex.sns.setting.data.SettingPrefs;
import com.weldedex.xui.R;

import java.util.TimeZone;

/**
 * Handles its own row clicks; onClick dispatches on the tapped row's view id to the matching
 * dialog method.
 */
public final class CameraSettingFragment extends BaseSettingFragment implements View.OnClickListener {
	/**
	 * Label for each stored photo size, indexed by the stored cameraFileSize: 0 is small, up to 3
	 * for max. A stored value outside 0..3 makes init() throw ArrayIndexOutOfBoundsException.
	 * These arrays are static and not final, so every instance shares them.
	 */
	static int[] sizeLabels = {
		R.string.setting_small_size,
		R.string.setting_normal_size,
		R.string.setting_large_size,
		R.string.setting_max_size
	};
	/**
	 * Used for both the horizontal and the vertical flip rows: index 0 is off and 1 is on.
	 */
	static int[] frontCamLabels = {
		R.string.setting_frontcam_off,
		R.string.setting_frontcam_on
	};
	static int[] guidelineLabels = {
		R.string.setting_guideline_off, // (격자/수평선) 끄기
		R.string.setting_guideline_on
	};
	static int[] volumeLabels = {
		R.string.setting_volume_shoot, // (볼륨키) 촬영
		R.string.setting_volume_zoom
	};
	/**
	 * Indexed by the stored cameraStart: 0 off, 1 daily, 2 selfie. The startup dialog lists these
	 * in another order, so the two must be kept in step.
	 */
	static int[] cameraStartupLabels = {
		R.string.setting_location_off, // (끄기)
		R.string.camera_settings_start_daily, // 일상 켜기
		R.string.camera_settings_start_selfie // 셀카 켜기
	};
	static int[] locationLabels = {
		R.string.setting_location_off, // (끄기)
		R.string.setting_location_on
	};
	/**
	 * Index is the stored inlineEditing value; 0 is the separate editing screen, which also locks
	 * the original-photo row in onClick.
	 */
	static int[] editingLabels = {
		R.string.setting_outline_editing, // (편집모드) 분리된 편집화면으로 이동
		R.string.setting_inline_editing, // 바로 편집하기
		R.string.setting_save_later
	};
	static int[] memoryTypeLabels = {
		R.string.setting_save_internal, // (촬영저장) 내부 메모리로 저장하기
		R.string.setting_save_external
	};
	static int[] originalLabels = {
		R.string.setting_drop_original, // (원본사진 저장) 편집한 사진만 저장하기
		R.string.setting_save_original
	};
	static int[] watermarkLabels = {
		R.string.setting_drop_original, // (워터마크 넣기)
		R.string.setting_save_original
	};
	static int[] soundLabels = {
		R.string.setting_sound_off,
		R.string.setting_sound_on
	};

	/**
	 * Working copy of the stored camera settings, read in onCreateView. Listeners change one field
	 * and then save the whole object through SettingPrefs.
	 */
	private CameraSettings settings = null;

	/**
	 * Clickable rows; each is bound to this fragment in bindClickListeners.
	 */
	private RelativeLayout sizeLayout = null;
	private RelativeLayout optionLayout = null;
	private RelativeLayout originLayout = null;
	private RelativeLayout watermarkLayout = null;
	private RelativeLayout locationLayout = null;
	private RelativeLayout memoryTypeLayout = null;
	private RelativeLayout gridLayout = null;
	private RelativeLayout volumeButtonLayout = null;
	private RelativeLayout noSoundLayout = null;
	private RelativeLayout leftRightLayout = null;
	private RelativeLayout topBottomLayout = null;
	private RelativeLayout cameraStartupLayout = null;
	private RelativeLayout galleryLayout = null;

	/**
	 * Value text of each row, rewritten by init(); memoryTypeTitleText is only recoloured, never
	 * given new text.
	 */
	private TextView sizeText = null;
	private TextView optionText = null;
	private TextView originText = null;
	private TextView watermarkText = null;
	private TextView locationText = null;
	private TextView memoryTypeText = null;
	private TextView memoryTypeTitleText = null;
	private TextView gridText = null;
	private TextView volumeButtonText = null;
	private TextView noSoundText = null;
	private TextView leftRightText = null;
	private TextView topBottomText = null;
	private TextView cameraStartupText = null;
	private TextView galleryText = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.setting_camera, container, false);
		// Settings are read first because both the storage dialog below and init() read from this
		// object.
		settings = SettingPrefs.reload(getActivity());

		// open the storage dialog when the intent asks for it
		Intent intent = getActivity().getIntent();
		// The extra is optional; a missing value, or any value other than "storage", leaves the
		// screen as usual.
		String action = intent.getStringExtra("action");

		if(action != null) {
			if("storage".equals(action)) {
				// This dialog opens before any row view is looked up. Its selection listener calls
				// init(), which writes into the row views found further down.
				showMemoryTypeDialog(settings.saveMemory);
			}
		}

		// initialize views
		cameraStartupLayout = (RelativeLayout)view.findViewById(R.id.layout_camerastartup);
		sizeLayout = (RelativeLayout)view.findViewById(R.id.size);
		optionLayout = (RelativeLayout)view.findViewById(R.id.option);
		originLayout = (RelativeLayout)view.findViewById(R.id.origin);
		watermarkLayout = (RelativeLayout)view.findViewById(R.id.watermark);
		locationLayout = (RelativeLayout)view.findViewById(R.id.location);
		memoryTypeLayout = (RelativeLayout)view.findViewById(R.id.memorytype);
		gridLayout = (RelativeLayout)view.findViewById(R.id.grid);
		volumeButtonLayout = (RelativeLayout)view.findViewById(R.id.volumebutton);
		noSoundLayout = (RelativeLayout)view.findViewById(R.id.nosound);
		leftRightLayout = (RelativeLayout)view.findViewById(R.id.leftright);
		topBottomLayout = (RelativeLayout)view.findViewById(R.id.topbottom);
		galleryLayout = (RelativeLayout)view.findViewById(R.id.gallerymng);

		// hide the sound option in the Korean time zone unless it is enabled in the settings
		if (!settings.silentShutterAvailable && TimeZone.getDefault().getRawOffset() == 9 * 3600 * 1000) {
			View lineView = view.findViewById(R.id.nosound_line);
			lineView.setVisibility(View.GONE);
			noSoundLayout.setVisibility(View.GONE);
		}

		sizeText = (TextView)view.findViewById(R.id.size1);
		optionText = (TextView)view.findViewById(R.id.option1);
		originText = (TextView)view.findViewById(R.id.origin1);
		watermarkText = (TextView)view.findViewById(R.id.watermark1);
		locationText = (TextView)view.findViewById(R.id.location1);
		memoryTypeText = (TextView)view.findViewById(R.id.memorytype1);
		memoryTypeTitleText = (TextView)view.findViewById(R.id.memorytype1_title);
		gridText = (TextView)view.findViewById(R.id.grid1);
		volumeButtonText = (TextView)view.findViewById(R.id.volumebutton1);
		noSoundText = (TextView)view.findViewById(R.id.nosound1);
		leftRightText = (TextView)view.findViewById(R.id.leftright1);
		topBottomText = (TextView)view.findViewById(R.id.topbottom1);
		cameraStartupText = (TextView)view.findViewById(R.id.camera_startup);
		galleryText = (TextView)view.findViewById(R.id.gallerystartup);

		// Listeners are bound and init() is called only after all text views are found, because
		// init() dereferences every one of them.
		bindClickListeners();

		init();

		return view;
	}

	private void bindClickListeners() {

		// bind click listeners
		cameraStartupLayout.setOnClickListener(this);
		galleryLayout.setOnClickListener(this);
		sizeLayout.setOnClickListener(this);
		optionLayout.setOnClickListener(this);
		originLayout.setOnClickListener(this);
		watermarkLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		memoryTypeLayout.setOnClickListener(this);
		gridLayout.setOnClickListener(this);
		volumeButtonLayout.setOnClickListener(this);
		noSoundLayout.setOnClickListener(this);
		leftRightLayout.setOnClickListener(this);
		topBottomLayout.setOnClickListener(this);
	}

	/**
	 * Writes every row's text from the settings field, AppPreferences and the storage volumes, so
	 * it also serves as the refresh the dialog listeners call. Each stored value indexes its label
	 * array, so values must stay within that array's range.
	 */
	private void init() {
		cameraStartupText.setText(cameraStartupLabels[settings.cameraStart]);
		sizeText.setText(sizeLabels[settings.cameraFileSize]);
		optionText.setText(editingLabels[settings.inlineEditing]);
		originText.setText(originalLabels[settings.saveOriginal]);
		watermarkText.setText(watermarkLabels[settings.watermarkOnOff]);
		locationText.setText(locationLabels[settings.includingLocation]);

		StorageVolumes storageVolumes = StorageVolumes.getInstance();
		// Re-counting volumes here also updates the shared StorageVolumes instance, which
		// showMemoryTypeInfo later reads without refreshing.
		storageVolumes.refreshVolumes(getActivity());

		// less than 4.4 and support external card storage
		if (storageVolumes.getVolumeCount() > 1 && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
			memoryTypeText.setText(memoryTypeLabels[settings.saveMemory]);
		} else {
			// 외부저장소 사용할수 없음 (4.4 부터 외부저장소에 적용안됨)
			memoryTypeText.setText(R.string.setting_save_internal);
			memoryTypeText.setTextColor(getResources().getColor(R.color.setting_title_text_dim));
			memoryTypeTitleText.setTextColor(getResources().getColor(R.color.setting_title_text_dim));
		}

		gridText.setText(guidelineLabels[settings.guidelineShow]);

		AppPreferences pref = AppPreferences.getInstance();

		// The volume-key choice is stored as a string in AppPreferences, not in the settings
		// object. Only the exact string "0" gives the shoot label; any other string gives zoom.
		if(pref.getVolumeButtonFunction(getActivity()).compareTo("0") == 0) {
			volumeButtonText.setText(volumeLabels[0]);
		} else {
			volumeButtonText.setText(volumeLabels[1]);
		}

		noSoundText.setText(soundLabels[settings.soundMode]);
		leftRightText.setText(frontCamLabels[settings.frontCameraHflip]);
		topBottomText.setText(frontCamLabels[settings.frontCameraVflip]);

		// Only 1 shows the Zalremex-only gallery. Every other value shows all photos.
		if(settings.galleryStart == 1) {
			galleryText.setText(R.string.setting_gallery_start_zalremex);
		} else {
			galleryText.setText(R.string.setting_gallery_start_all);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.setting_menu_03_title);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_camerastartup: // (카메라 시작)
			showCameraStartupDialog(settings.cameraStart);
			break;
		case R.id.gallerymng:
			showGalleryStartupDialog();
			break;
		case R.id.nosound: // (무음)
			showSoundDialog(settings.soundMode);
			break;
		case R.id.grid: // (격자/수평선)
			showGridDialog(settings.guidelineShow);
			break;
		case R.id.volumebutton: // (볼륨 버튼)
			AppPreferences pref = AppPreferences.getInstance();
			// Same string test as init(), so the dialog opens on 0 only for "0".
			if(pref.getVolumeButtonFunction(getActivity()).compareTo("0") == 0) {
				showVolumeDialog(0);
			} else {
				showVolumeDialog(1);
			}
			break;
		case R.id.leftright: // (좌우반전)
			showFrontCamDialog(settings.frontCameraHflip);
			break;
		case R.id.topbottom: // (상하반전)
			showFrontCamVertDialog(settings.frontCameraVflip);
			break;
		case R.id.size: // (촬영 사이즈)
			showSizeDialog(settings.cameraFileSize);
			break;
		case R.id.option: // (편집화면 열기)
			showEditingDialog(settings.inlineEditing);
			break;
		case R.id.origin: // (원본사진 저장)
			// In editing mode 0 the editing dialog has already forced saveOriginal to 1, so this
			// row shows only a notice and cannot change the value. The notice cannot be cancelled,
			// and its button re-enables the tapped row.
			if (settings.inlineEditing == 0) {
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setTitle(R.string.dialog_info)
					.setCancelable(false)
					.setMessage(R.string.setting_cannot_save_original)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							view.setEnabled(true);
						}
					});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
			else {
				showOriginalDialog(settings.saveOriginal);
			}
			break;
		case R.id.watermark: // (워터마크)
			showWatermarkDialog(settings.watermarkOnOff);
			break;
		case R.id.location: // (위치 정보 넣기)
			showLocationDialog(settings.includingLocation);
			break;
		case R.id.memorytype: // (저장 위치 - 외장메모리)
			// Unlike the other rows, this one does not always open a choice.
			showMemoryTypeInfo();
			break;
		}
	}

	private void showMemoryTypeInfo() {
		// 4.4 이상은 안내 팝업만, 그 미만은 외부저장소가 있을 때 선택 팝업
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// kitkat os version
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog
			.setTitle(R.string.dialog_info)
			.setCancelable(false)
			.setMessage(R.string.sdcard_kitkatos_message)
			.setPositiveButton(R.string.confirm, 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			alertDialog.show();
		} else {
			StorageVolumes storageVolumes = StorageVolumes.getInstance();
			// The count comes from the last refreshVolumes call, made in init().
			if (storageVolumes.getVolumeCount() > 1) {
				// 외부 스토리지(sdcard) 설정(선택) 팝업
				showMemoryTypeDialog(settings.saveMemory);
			}
			// SD카드 미지원단말은 아무런 작업 수행하지 않음
		}
	}

	/**
	 * Lists inline, separate and later with values 1, 0 and 2; values[id] turns the stored value
	 * into a list position. Example: stored 0 gives position 1, the separate-screen entry, whose
	 * value is 0. This works only because the mapping is its own inverse, so any reordering must
	 * change both arrays.
	 */
	private void showEditingDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_inline_editing),
				getResources().getString(R.string.setting_outline_editing),
				getResources().getString(R.string.setting_save_later)
		};
		final Integer[] values = {
				1,
				0,
				2
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_31_title);
		opt.setDescription(R.string.setting_editing_description);
		opt.setOptions(opts, values);
		// id must be 0, 1 or 2, or this throws ArrayIndexOutOfBoundsException.
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int editing) {
				// -999 is taken as no choice, so nothing is stored or redrawn.
				if(editing == -999) return;

				settings.inlineEditing = editing;

				// 편집모드 0 에서는 원본을 저장하도록 자동 설정
				if (editing == 0) {
					settings.saveOriginal = 1;
				}

				// Saved before init() so the redrawn rows, the original-photo row included, match
				// what is stored.
				SettingPrefs.save(getActivity(), settings);
				init(); // refresh
			}
		};

		opt.show();
	}

	/**
	 * Unlike the other dialogs, selectedIndex takes the stored value directly because options and
	 * values share one order. The listener sets the row text itself and does not call init().
	 */
	private void showGalleryStartupDialog() {
		CharSequence[] opts = {
				getActivity().getResources().getString(R.string.setting_gallery_start_all),
				getActivity().getResources().getString(R.string.setting_gallery_start_zalremex)
		};
		final Integer[] values = {
				0,
				1
		};

		OptionDialog opt = new OptionDialog(getActivity());
		opt.setDialogTitle(R.string.setting_menu_gallery_startup);
		opt.setOptions(opts, values);
		opt.selectedIndex = settings.galleryStart;
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int startup) {
				if(startup == -999) return;
				// Here only 0 gives the all-photos label, while init() gives the Zalremex label
				// only for 1; the two agree for the values 0 and 1 this dialog offers.
				if(startup == 0) {
					galleryText.setText(R.string.setting_gallery_start_all);
				} else {
					galleryText.setText(R.string.setting_gallery_start_zalremex);
				}
				// Reads the settings through SettingPrefs.getInstance rather than the settings
				// field, then saves that object.
				CameraSettings settings = SettingPrefs.getInstance(getActivity());
				settings.galleryStart = startup;
				SettingPrefs.save(getActivity(), settings);
			}
		};

		opt.show();
	}

	/**
	 * Informational only; its button just closes the dialog.
	 */
	private void showMaxSizeAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
		alert
		.setTitle(R.string.alert)
		.setMessage(R.string.setting_max_size_alert)
		.setPositiveButton(R.string.confirm, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		alert.show();
	}

	/**
	 * Options run from max down to small with values 3 down to 0, so values[id] maps a stored size
	 * to its list position: stored 3 gives position 0, the max entry. id must be in 0..3.
	 */
	private void showSizeDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_max_size),
				getResources().getString(R.string.setting_large_size),
				getResources().getString(R.string.setting_normal_size),
				getResources().getString(R.string.setting_small_size)
		};
		final Integer[] values = {
				3,
				2,
				1,
				0
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_32_title);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int size) {
				if(size == -999) return;

				settings.cameraFileSize = size;

				SettingPrefs.save(getActivity(), settings);
				init(); // refresh

				// The max-size warning comes after the value is saved and the rows redrawn, so it
				// informs rather than asks; the choice stands either way.
				if(size == 3) {
					showMaxSizeAlert();
				}
			}
		};

		opt.show();
	}

	/**
	 * Two-option dialogs like this list on before off, with values 1 then 0, so stored 1 gives
	 * position 0 and stored 0 gives position 1. id must be 0 or 1.
	 */
	private void showOriginalDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_save_original),
				getResources().getString(R.string.setting_drop_original)
		};
		final Integer[] values = {
				1,
				0
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_39_title);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int original) {
				if(original == -999) return;

				settings.saveOriginal = original;

				SettingPrefs.save(getActivity(), settings);
				init(); // refresh
			}
		};

		opt.show();
	}

	/**
	 * Same 1/0 layout as showOriginalDialog; the stored watermarkOnOff must be 0 or 1.
	 */
	private void showWatermarkDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_save_original),
				getResources().getString(R.string.setting_drop_original)
		};
		final Integer[] values = {
				1, 
				0
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_30_title);
		opt.setDescription(R.string.setting_watermark_desc);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int watermark) {
				if(watermark == -999) return;

				settings.watermarkOnOff = watermark;

				SettingPrefs.save(getActivity(), settings);
				init(); // refresh
			}
		};

		opt.show();
	}

	/**
	 * Same 1/0 layout; guidelineShow must be 0 or 1 for values[id] to work.
	 */
	private void showGridDialog(int id) {

		CharSequence[] opts = {
				getResources().getString(R.string.setting_guideline_on),
				getResources().getString(R.string.setting_guideline_off)
		};
		final Integer[] values = {
				1, 
				0
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_33_title);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int guideline) {
				if(guideline == -999) return;

				settings.guidelineShow = guideline;

				SettingPrefs.save(getActivity(), settings);
				init(); // refresh
			}
		};

		opt.show();
	}

	/**
	 * Options and values share one order, so the stored 0 or 1 is also the list position.
	 */
	private void showVolumeDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_volume_shoot),
				getResources().getString(R.string.setting_volume_zoom)
		};
		final Integer[] values = {0, 1};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_29_title);
		opt.setDescription(R.string.setting_volume_desc);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int index) {
				if(index == -999) return;

				// Stores "0" or "1" as a string, the form init() and onClick compare against. Only
				// 0 stores "0"; any other number stores "1".
				if(index == 0) {
					AppPreferences pref = AppPreferences.getInstance();
					pref.setVolumeButtonFunction(getActivity(), "0");
				} else {
					AppPreferences pref = AppPreferences.getInstance();
					pref.setVolumeButtonFunction(getActivity(), "1");
				}

				init();
			}
		};

		opt.show();
	}

	/**
	 * Options are off, selfie and daily with values 0, 2 and 1. This swaps the last two, and the
	 * swap is its own inverse: stored 1 (daily) gives position 2, whose value is 1 again.
	 */
	private void showCameraStartupDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_location_off),
				getResources().getString(R.string.camera_settings_start_selfie),
				getResources().getString(R.string.camera_settings_start_daily)
		};
		final Integer[] values = {
				0,
				2,
				1
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.camera_settings_start_camera);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int cameraStartup) {
				if(cameraStartup == -999) return;

				// Only value 2, the selfie start, is logged, and the event fires before the value
				// is saved.
				if(2 == cameraStartup) {
					Analytics.logEvent("setting_cam_start_camera_front");
				}

				settings.cameraStart = cameraStartup;

				SettingPrefs.save(getActivity(), settings);
				init(); // refresh
			}
		};

		opt.show();
	}

	private void showLocationDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_location_on),
				getResources().getString(R.string.setting_location_off)
		};
		final Integer[] values = { 
				1, 
				0
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_35_title);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int location) {
				if(location == -999) return;

				settings.includingLocation = location;

				SettingPrefs.save(getActivity(), settings);
				init(); // refresh
			}
		};

		opt.show();
	}

	/**
	 * Same 1/0 layout, applied to the horizontal flip.
	 */
	private void showFrontCamDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_frontcam_on),
				getResources().getString(R.string.setting_frontcam_off)
		};
		final Integer[] values = { 
				1, 
				0
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_37_title);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int leftright) {
				if(leftright == -999) return;

				settings.frontCameraHflip = leftright;

				SettingPrefs.save(getActivity(), settings);
				init(); // refresh
			}
		};

		opt.show();
	}

	/**
	 * Same 1/0 layout as showFrontCamDialog, but it writes frontCameraVflip.
	 */
	private void showFrontCamVertDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_frontcam_on),
				getResources().getString(R.string.setting_frontcam_off)
		};
		final Integer[] values = { 
				1, 
				0
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_40_title);
		opt.setDescription(R.string.setting_frontcam_vert_desc);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int topbottom) {
				if(topbottom == -999) return;

				settings.frontCameraVflip = topbottom;

				SettingPrefs.save(getActivity(), settings);
				init(); // refresh
			}
		};

		opt.show();
	}

	/**
	 * Same 1/0 layout; soundMode must be 0 or 1.
	 */
	private void showSoundDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_sound_on),
				getResources().getString(R.string.setting_sound_off)
		};
		final Integer[] values = { 
				1, 
				0
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_38_title);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int nosound) {
				if(nosound == -999) return;

				settings.soundMode = nosound;

				SettingPrefs.save(getActivity(), settings);
				init(); // refresh

				// Value 1 is silent mode (the shutter sound off). The notice appears only after that
				// value has been saved and the rows redrawn.
				if(nosound == 1) {
					AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
					alert
					.setTitle(R.string.dialog_info)
					.setCancelable(false)
					.setMessage(R.string.setting_sound_on_info)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

					AlertDialog alertDialog = alert.create();
					alertDialog.show();
				}
			}
		};

		opt.show();
	}

	/**
	 * Opened from onCreateView when the activity's "action" extra is "storage", and from
	 * showMemoryTypeInfo below API 19 when there is more than one volume. Options and values share
	 * one order, so the stored value is the list position.
	 */
	private void showMemoryTypeDialog(int id) {
		CharSequence[] opts = {
				getResources().getString(R.string.setting_save_internal),
				getResources().getString(R.string.setting_save_external)
		};
		final Integer[] values = {
				0, 
				1
		};

		OptionDialog opt = new OptionDialog(getActivity());

		opt.setDialogTitle(R.string.setting_menu_63_title);
		opt.setOptions(opts, values);
		opt.selectedIndex = values[id];
		opt.onSelectListener = new OptionDialog.OptionSelectListener() {
			@Override
			public void onSelected(int memtype) {
				if(memtype == -999) return;

				settings.saveMemory = memtype;

				SettingPrefs.save(getActivity(), settings);
				init(); // refresh
			}
		};

		opt.show();
	}
}
