/*
 * Backs the console's menu of reader commands: most do... methods send one reader command, some
 * only after a dialog's OK. execute logs the command name and runs a Command on a new thread.
 * Command.run gets the DeviceController from connected_device and turns any exception into a
 * refusal line, and done prints the success line. Two fields link commands: lastCardNo, set when a
 * swipe is shown or a chip sale asks to go online, feeds doInputPwd, and firmwarePath, set by
 * doSelectFirmware, feeds doUpdateFirmware. Keys need an order: the main key before the working
 * keys, and the working keys before any PIN, MAC or data encryption.
 */
package com.example.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import com.example.controller.DeviceController;
import com.example.mainapp.MainActivity;
import com.example.mainapp.R;
import com.example.resources.AbstractDevice;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.iccard.ICCardModule;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.module.common.pin.EncryptType;
import com.newland.mtype.module.common.pin.MacAlgorithm;
import com.newland.mtype.module.common.pin.PinInput;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.rfcard.M1KeyType;
import com.newland.mtype.module.common.rfcard.RFCardModule;
import com.newland.mtype.module.common.storage.Storage;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.module.common.swiper.Swiper;
import com.newland.mtype.util.ISOUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The console's commands. Each runs off the UI thread and writes the reader's answer, or its refusal, to the
 * console; the subclasses route list clicks to them.
 */
public abstract class AbstractChildClickListenerFactory {

	/** Test keys of the console: the main key in clear, the working keys under it, each with its check value. */
	private static final String MAINKEY = "253C9D9D7C2FBBFA253C9D9D7C2FBBFA";
	private static final String MAINKEY_CHECK = "53B0CD28";
	private static final String WORKINGKEY_DATA_PIN = "D2CEEE5C1D3AFBAF00374E0CC1526C86";
	private static final String WORKINGKEY_PIN_CHECK = "503AD09B";
	private static final String WORKINGKEY_DATA_TRACK = "DBFE96D0A5F09D24DBFE96D0A5F09D24";
	private static final String WORKINGKEY_TRACK_CHECK = "1040B1AF";
	/**
	 * The MAC working key is 16 hex digits, half the length of the PIN and track keys.
	 */
	private static final String WORKINGKEY_DATA_MAC = "DBFE96D0A5F09D24";
	private static final String WORKINGKEY_MAC_CHECK = "1040B1AF";

	/** Test EMV data: a CA public key, the UnionPay debit AID, the terminal's country, currency and capabilities. */
	private static final String CA_RID = "A000000333";
	/**
	 * Together with CA_RID it names the key, and add and delete use the same pair, so doDelPubKey
	 * removes what doAddPubKey put in.
	 */
	private static final int CA_INDEX = 0x80;
	private static final String CA_MODULUS = "C9E1F1A5B8D2C4E6F80A1C3E5072941B6D8FA1C3E5072941B6D8FA1C3E507294"
			+ "1B6D8FA1C3E5072941B6D8FA1C3E5072941B6D8FA1C3E5072941B6D8FA1C3E5";
	private static final String CA_EXPONENT = "03";
	private static final String AID = "A000000333010101";
	private static final String TERMINAL_PROPERTIES = "9F1A0201565F2A0201569F3303E0F8C89F350122";
	/**
	 * Twenty hex digits, which loadKsn receives as 10 bytes.
	 */
	private static final String KSN = "FFFF9876543210E00000";
	/**
	 * Reuses the CA modulus, with its own exponent, for doLoadPk.
	 */
	private static final String PK_MODULUS = CA_MODULUS;
	private static final String PK_EXPONENT = "010001";

	/** Field 55 tags the console shows for a chip card. */
	private static final List<Integer> TAGS_55 = Arrays.asList(0x9F26, 0x9F27, 0x9F10, 0x9F37, 0x9F36, 0x95, 0x9A,
			0x9C, 0x9F02, 0x5F2A, 0x82, 0x9F1A, 0x9F03, 0x9F33, 0x9F34, 0x9F35, 0x84);

	/**
	 * Record file name and record length, shared by every storage command below.
	 */
	private static final String RECORD_NAME = "console";
	private static final int RECORD_LEN = 64;
	/**
	 * Every use pairs it with TimeUnit.SECONDS, so each wait is 60 seconds.
	 */
	private static final long TIMEOUT = 60;

	protected AbstractDevice connected_device;
	protected MainActivity mainActivity;
	protected ExpandableListView expandableList;

	/** Card number of the card last read, for the PIN block. */
	private String lastCardNo;
	/** Firmware file chosen by doSelectFirmware. */
	private String firmwarePath;

	public AbstractChildClickListenerFactory(AbstractDevice connected_device, MainActivity mainActivity,
			ExpandableListView expandableList) {
		this.connected_device = connected_device;
		this.mainActivity = mainActivity;
		this.expandableList = expandableList;
	}

	public abstract ExpandableListView.OnChildClickListener getChildClickListener();

	/** Whether a reader is connected. */
	public boolean isControllerAlive() {
		// The null check comes first, so a missing device reads as not alive instead of throwing.
		return connected_device != null && connected_device.isControllerAlive();
	}

	// ---------------------------------------------------------------- POS init

	public void doLoadMainKey() {
		// Loads the clear MAINKEY into slot MAIN_KEY_INDEX. Both working-key loaders send their
		// keys under this slot, so this has to run before them.
		execute(new Command(R.string.opera_listener_info_1) {
			@Override
			void send(DeviceController controller) {
				PinInput pinInput = controller.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
				pinInput.loadMainKey(DeviceController.MAIN_KEY_INDEX, ISOUtils.hex2byte(MAINKEY),
						ISOUtils.hex2byte(MAINKEY_CHECK));
				done();
			}
		});
	}

	/** The ME11 keeps its main key in the same slot. */
	public void doLoadMainKeyMe11() {
		doLoadMainKey();
	}

	public void doLoadWorkkey() {
		execute(new Command(R.string.opera_listener_info_2) {
			@Override
			void send(DeviceController controller) {
				// Loads the PIN key into slot 2 first. If that load throws, the track and MAC keys
				// are not loaded and done is not reached.
				controller.updateWorkingKey(WorkingKeyType.PININPUT, ISOUtils.hex2byte(WORKINGKEY_DATA_PIN),
						ISOUtils.hex2byte(WORKINGKEY_PIN_CHECK));
				loadTrackAndMacKeys(controller);
				done();
			}
		});
	}

	/** The ME11 has no PIN pad, so it takes no PIN key. */
	public void doLoadWorkkeyMe11() {
		execute(new Command(R.string.opera_listener_info_3) {
			@Override
			void send(DeviceController controller) {
				loadTrackAndMacKeys(controller);
				done();
			}
		});
	}

	private void loadTrackAndMacKeys(DeviceController controller) {
		// Through updateWorkingKey's mapping, DATAENCRYPT lands in slot 4 and MAC in slot 3, the
		// slots that crypt and doCaclMac use.
		controller.updateWorkingKey(WorkingKeyType.DATAENCRYPT, ISOUtils.hex2byte(WORKINGKEY_DATA_TRACK),
				ISOUtils.hex2byte(WORKINGKEY_TRACK_CHECK));
		controller.updateWorkingKey(WorkingKeyType.MAC, ISOUtils.hex2byte(WORKINGKEY_DATA_MAC),
				ISOUtils.hex2byte(WORKINGKEY_MAC_CHECK));
	}

	public void doAddPubKey() {
		execute(new Command(R.string.opera_listener_info_4) {
			@Override
			void send(DeviceController controller) {
				emv(controller).addCAPublicKey(ISOUtils.hex2byte(CA_RID), CA_INDEX, ISOUtils.hex2byte(CA_MODULUS),
						ISOUtils.hex2byte(CA_EXPONENT));
				done();
			}
		});
	}

	public void doSetTerminalProp() {
		execute(new Command(R.string.opera_listener_info_5) {
			@Override
			void send(DeviceController controller) {
				emv(controller).setTrmnlParams(ISOUtils.hex2byte(TERMINAL_PROPERTIES));
				done();
			}
		});
	}

	public void doAddAid() {
		execute(new Command(R.string.opera_listener_info_6) {
			@Override
			void send(DeviceController controller) {
				emv(controller).addAID(ISOUtils.hex2byte(AID));
				done();
			}
		});
	}

	public void doDelPubKey() {
		execute(new Command(R.string.opera_listener_info_7) {
			@Override
			void send(DeviceController controller) {
				emv(controller).deleteCAPublicKey(ISOUtils.hex2byte(CA_RID), CA_INDEX);
				done();
			}
		});
	}

	public void doDelAid() {
		execute(new Command(R.string.opera_listener_info_8) {
			@Override
			void send(DeviceController controller) {
				emv(controller).deleteAID(ISOUtils.hex2byte(AID));
				done();
			}
		});
	}

	public void doLoadKsn() {
		execute(new Command(R.string.opera_listener_info_9) {
			@Override
			void send(DeviceController controller) {
				// KSN goes to the PIN module as 10 bytes.
				pinInput(controller).loadKsn(ISOUtils.hex2byte(KSN));
				done();
			}
		});
	}

	public void doLoadPk() {
		execute(new Command(R.string.opera_listener_info_10) {
			@Override
			void send(DeviceController controller) {
				// Key index 1 is passed as a literal, separate from the DeviceController slot
				// constants.
				pinInput(controller).loadPublicKey(1, ISOUtils.hex2byte(PK_MODULUS), ISOUtils.hex2byte(PK_EXPONENT));
				done();
			}
		});
	}

	// ---------------------------------------------------------------- card reading

	/** Cancels what the reader waits for. */
	public void doClearScreen() {
		execute(new Command(R.string.opera_listener_info_11) {
			@Override
			void send(DeviceController controller) {
				// Each command runs on its own thread, so this cancel is not held up by a command
				// still blocked in the reader, such as openCardreader's wait.
				controller.getDevice().cancelCurrentExecute();
				done();
			}
		});
	}

	public void doOpenCardreader() {
		// All three card kinds; doOpenCardreaderMe11 leaves out NCCARD.
		openCardreader(R.string.opera_listener_info_12,
				new OpenCardType[] { OpenCardType.SWIPER, OpenCardType.ICCARD, OpenCardType.NCCARD });
	}

	/** The ME11 has no contactless antenna. */
	public void doOpenCardreaderMe11() {
		openCardreader(R.string.opera_listener_info_13, new OpenCardType[] { OpenCardType.SWIPER, OpenCardType.ICCARD });
	}

	private void openCardreader(int name, final OpenCardType[] types) {
		execute(new Command(name) {
			@Override
			void send(DeviceController controller) {
				showMessage(text(R.string.opera_listener_info_14));
				CardReader cardReader = controller.getDevice().getStandardModule(ModuleType.COMMON_CARDREADER);
				// Blocks this worker for up to 60 seconds. The same prompt text is printed on the
				// console and passed to the reader.
				OpenCardType type = cardReader.openCardReader(types, CardRule.ALLOW_LOWER, TIMEOUT, TimeUnit.SECONDS,
						text(R.string.opera_listener_info_14));
				// Only reports which kind of card arrived. Reading it is left to doGetMagneticInfo
				// or a sale.
				showMessage(type == null ? text(R.string.cancel_swipe) : text(R.string.opera_listener_info_15) + type);
			}
		});
	}

	public void doGetMagneticInfo() {
		execute(new Command(R.string.opera_listener_info_16) {
			@Override
			void send(DeviceController controller) {
				// Reads the last swipe's tracks in clear; showSwipResult also keeps its card
				// number for doInputPwd.
				Swiper swiper = controller.getDevice().getStandardModule(ModuleType.COMMON_SWIPER);
				showSwipResult(swiper.readPlainResult());
			}
		});
	}

	/** Encrypts a PIN typed in the dialog into the PIN block of the card last read. */
	public void doInputPwd() {
		// Checked on the UI thread before the dialog opens, so without an earlier swipe or chip
		// sale no dialog appears.
		if (lastCardNo == null) {
			showMessage(text(R.string.pin_input_info_1));
			return;
		}
		showDialog(R.string.opera_listener_info_17, R.layout.dialog_pininput, new DialogInput() {
			@Override
			public void onOk(View view) {
				final String pin = textOf(view, R.id.password);
				execute(new Command(R.string.opera_listener_info_17) {
					@Override
					void send(DeviceController controller) {
						// Accepts four to twelve decimal digits, checked on the worker thread.
						// Anything else prints pin_input_info_2 and sends nothing, so "12a4" or
						// "123" stops here.
						if (!pin.matches("\\d{4,12}")) {
							showMessage(text(R.string.pin_input_info_2));
							return;
						}
						// Uses the PIN working key in slot 2, which doLoadWorkkey loads and
						// doLoadWorkkeyMe11 does not.
						byte[] pinBlock = controller.encrypt(new WorkingKey(DeviceController.PIN_WK_INDEX), pin,
								lastCardNo);
						showMessage(text(R.string.pin_input_info_3) + lastCardNo);
						showMessage(text(R.string.pin_input_info_4) + ISOUtils.hexString(pinBlock));
					}
				});
			}
		});
	}

	/** A sale: the amount from the dialog, then any card, shown as the reader hands it over. */
	public void doStartPboc() {
		showDialog(R.string.opera_listener_info_18, R.layout.dialog_amtinput, new DialogInput() {
			@Override
			public void onOk(View view) {
				final String amount = textOf(view, R.id.edit_amt_input);
				execute(new Command(R.string.opera_listener_info_18) {
					@Override
					void send(DeviceController controller) {
						// Parsed on the worker thread, so an empty or non-numeric amount throws
						// NumberFormatException and is printed as the refusal; "12.50" passes.
						BigDecimal amt = new BigDecimal(amount);
						showMessage(text(R.string.amount) + "：" + amt + " " + text(R.string.opera_listener_info_14));
						// Blocks this worker until the card is handled, with
						// ConsoleTransferListener printing what comes back. The reader's prompt is
						// the amount label plus amt.
						controller.startTransfer(mainActivity, new OpenCardType[] { OpenCardType.SWIPER,
								OpenCardType.ICCARD, OpenCardType.NCCARD }, text(R.string.amount) + amt, amt, TIMEOUT,
								TimeUnit.SECONDS, CardRule.ALLOW_LOWER, new ConsoleTransferListener());
					}
				});
			}
		});
	}

	// ---------------------------------------------------------------- firmware

	/** Picks a firmware file from the app's external files folder. */
	public void doSelectFirmware() {
		// getExternalFilesDir can return null when external storage is unavailable; files is then
		// null too, and the message prints "null" as the folder.
		File dir = mainActivity.getExternalFilesDir(null);
		final File[] files = dir == null ? null : dir.listFiles();
		// An empty folder stops here as well, before any dialog.
		if (files == null || files.length == 0) {
			showMessage(text(R.string.opera_listener_info_19) + dir);
			return;
		}
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		new AlertDialog.Builder(mainActivity).setTitle(R.string.opera_listener_info_20)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Runs on the UI thread when an item is picked. Only the path is kept, and
						// doUpdateFirmware passes it on later.
						firmwarePath = files[which].getPath();
						showMessage(text(R.string.opera_listener_info_21) + firmwarePath);
					}
				}).show();
	}

	public void doUpdateFirmware() {
		// Without an earlier pick, no command is sent.
		if (firmwarePath == null) {
			showMessage(text(R.string.opera_listener_info_22));
			return;
		}
		execute(new Command(R.string.opera_listener_info_23) {
			@Override
			void send(DeviceController controller) {
				controller.getDevice().updateFirmware(firmwarePath);
				done();
			}
		});
	}

	// ---------------------------------------------------------------- device info and MAC

	public void doFetchDeviceInfo() {
		execute(new Command(R.string.opera_listener_info_24) {
			@Override
			void send(DeviceController controller) {
				DeviceInfo info = controller.getDeviceInfo();
				showMessage(text(R.string.table_info_1) + info.getCSN());
				showMessage(text(R.string.table_info_2) + info.getFirmwareVer());
				showMessage(text(R.string.driver_version) + controller.getCurrentDriverVersion());
			}
		});
	}

	/** The ME11 reports its serial and the DUKPT key serial it holds. */
	public void doFetchDeviceInfoMe11() {
		execute(new Command(R.string.opera_listener_info_25) {
			@Override
			void send(DeviceController controller) {
				DeviceInfo info = controller.getDeviceInfo();
				showMessage(text(R.string.table_info_1) + info.getCSN());
				showMessage(text(R.string.table_info_3) + info.getKSN());
			}
		});
	}

	public void doCaclMac() {
		showDialog(R.string.opera_listener_info_26, R.layout.dialog_caclmac, new DialogInput() {
			@Override
			public void onOk(View view) {
				// The radios are tested in order X99, X919, 9606; if none of the three is checked,
				// ECB is used.
				final MacAlgorithm algorithm = checked(view, R.id.radio_MAC_X99) ? MacAlgorithm.X99
						: checked(view, R.id.radio_MAC_X919) ? MacAlgorithm.X919
								: checked(view, R.id.radio_MAC_9606) ? MacAlgorithm.CBC_9606 : MacAlgorithm.ECB;
				final String data = textOf(view, R.id.edit_caclmac_value);
				execute(new Command(R.string.opera_listener_info_26) {
					@Override
					void send(DeviceController controller) {
						// The MAC is taken over the hex data with the MAC working key in slot 3,
						// which loadTrackAndMacKeys loads.
						byte[] mac = pinInput(controller).calcMac(algorithm,
								new WorkingKey(DeviceController.MAC_WK_INDEX), ISOUtils.hex2byte(data));
						showMessage(algorithm + " MAC：" + ISOUtils.hexString(mac));
					}
				});
			}
		});
	}

	// ---------------------------------------------------------------- printing

	public void doPrintStr() {
		execute(new Command(R.string.opera_listener_info_27) {
			@Override
			void send(DeviceController controller) {
				printer(controller).print(text(R.string.test_data), TIMEOUT, TimeUnit.SECONDS);
				done();
			}
		});
	}

	public void doPrintBitmap() {
		execute(new Command(R.string.opera_listener_info_28) {
			@Override
			void send(DeviceController controller) {
				Printer printer = printer(controller);
				Bitmap bitmap = BitmapFactory.decodeResource(mainActivity.getResources(), R.drawable.test);
				printer.print(0, bitmap, TIMEOUT, TimeUnit.SECONDS);
				done();
			}
		});
	}

	public void doPrintScript() {
		execute(new Command(R.string.opera_listener_info_29) {
			@Override
			void send(DeviceController controller) {
				printer(controller).printScript("!hz l\n*text c " + text(R.string.test_data) + "\n", TIMEOUT,
						TimeUnit.SECONDS);
				done();
			}
		});
	}

	// ---------------------------------------------------------------- parameters

	/** Sets a reader parameter: tag and value in hex. */
	public void doSetParameter() {
		showDialog(R.string.opera_listener_info_30, R.layout.dialog_param, new DialogInput() {
			@Override
			public void onOk(View view) {
				final String tag = textOf(view, R.id.edit_param_tag);
				final String value = textOf(view, R.id.edit_param_value);
				execute(new Command(R.string.opera_listener_info_30) {
					@Override
					void send(DeviceController controller) {
						// The tag is parsed as hex, so "FF01" becomes 65281. A non-hex tag throws
						// NumberFormatException, which is shown as the refusal.
						controller.getDevice().setDeviceParams(Integer.parseInt(tag, 16), ISOUtils.hex2byte(value));
						done();
					}
				});
			}
		});
	}

	public void doGetParameter() {
		View view = showDialog(R.string.opera_listener_info_31, R.layout.dialog_param, new DialogInput() {
			@Override
			public void onOk(View view) {
				final String tag = textOf(view, R.id.edit_param_tag);
				execute(new Command(R.string.opera_listener_info_31) {
					@Override
					void send(DeviceController controller) {
						// The tag is parsed the same way as in doSetParameter.
						byte[] value = controller.getDevice().getDeviceParams(Integer.parseInt(tag, 16));
						showMessage(text(R.string.param_tag) + tag + " " + text(R.string.param_value)
								+ ISOUtils.hexString(value));
					}
				});
			}
		});
		// The get dialog reads only the tag, so the part with id linearlayout is hidden in the
		// dialog already shown.
		view.findViewById(R.id.linearlayout).setVisibility(View.GONE);
	}

	// ---------------------------------------------------------------- encryption

	public void doEncryption() {
		crypt(R.string.opera_listener_info_32, true);
	}

	public void doDecrypt() {
		crypt(R.string.opera_listener_info_33, false);
	}

	/** Data in hex, with the MAC or the track working key, ECB or CBC. */
	private void crypt(final int name, final boolean encrypt) {
		showDialog(name, R.layout.dialog_encryption, new DialogInput() {
			@Override
			public void onOk(View view) {
				// radio_mac selects slot 3; otherwise the track key in slot 4 is used.
				final WorkingKey wk = new WorkingKey(checked(view, R.id.radio_mac) ? DeviceController.MAC_WK_INDEX
						: DeviceController.TRACK_WK_INDEX);
				// CBC when radio_CBC is checked, otherwise ECB.
				final EncryptType type = checked(view, R.id.radio_CBC) ? EncryptType.CBC : EncryptType.ECB;
				final String data = textOf(view, R.id.edit_encryption_value);
				execute(new Command(name) {
					@Override
					void send(DeviceController controller) {
						byte[] in = ISOUtils.hex2byte(data);
						// encrypt is fixed by the menu item chosen, and the same key and mode
						// choices serve both directions.
						byte[] out = encrypt ? pinInput(controller).encrypt(type, wk, in)
								: pinInput(controller).decrypt(type, wk, in);
						showMessage(text(name) + "：" + ISOUtils.hexString(out));
					}
				});
			}
		});
	}

	// ---------------------------------------------------------------- IC card

	public void doIcState() {
		execute(new Command(R.string.opera_listener_info_34) {
			@Override
			void send(DeviceController controller) {
				// An empty list prints info_35; otherwise the slots are printed with the list's
				// toString.
				List<ICCardSlot> slots = icCard(controller).checkSlotsState();
				showMessage(slots.isEmpty() ? text(R.string.opera_listener_info_35) : text(R.string.opera_listener_info_36) + slots);
			}
		});
	}

	public void doPowerOn() {
		icCommand(R.string.opera_listener_info_37, false);
	}

	public void doCall() {
		icCommand(R.string.opera_listener_info_38, true);
	}

	public void doPowerOff() {
		icCommand(R.string.opera_listener_info_39, false);
	}

	/** Slot and card type from the dialog, and for a call the APDU in hex. */
	private void icCommand(final int name, final boolean call) {
		// One layout serves all three commands. Only a call reads the APDU field, so the send area
		// is hidden when call is false.
		View dialog = showDialog(name, R.layout.dialog_iccard, new DialogInput() {
			@Override
			public void onOk(View view) {
				final ICCardSlot slot = slotOf(view);
				final String apdu = textOf(view, R.id.edit_ICCardSend);
				execute(new Command(name) {
					@Override
					void send(DeviceController controller) {
						ICCardModule icCard = icCard(controller);
						// Power on and power off both pass call false, so they are told apart only
						// by their name resources, which must therefore stay distinct.
						if (call) {
							// The card type is always CPUCARD, whatever slot is chosen.
							byte[] answer = icCard.call(slot, ICCardType.CPUCARD, ISOUtils.hex2byte(apdu), TIMEOUT,
									TimeUnit.SECONDS);
							showMessage(text(R.string.opera_listener_info_40) + ISOUtils.hexString(answer));
						} else if (name == R.string.opera_listener_info_37) {
							// Prints the ATR returned by power on.
							showMessage("ATR：" + ISOUtils.hexString(icCard.powerOn(slot, ICCardType.CPUCARD)));
						} else {
							icCard.powerOff(slot, ICCardType.CPUCARD);
							done();
						}
					}
				});
			}
		});
		if (!call) {
			dialog.findViewById(R.id.ic_send_data).setVisibility(View.GONE);
		}
	}

	private static ICCardSlot slotOf(View view) {
		// The radio at position i picks the i-th ICCardSlot constant, so this array relies on the
		// enum's declaration order.
		int[] ids = { R.id.radio_IC1, R.id.radio_IC2, R.id.radio_IC3, R.id.radio_SAM1, R.id.radio_SAM2,
				R.id.radio_SAM3 };
		for (int i = 0; i < ids.length; i++) {
			if (checked(view, ids[i])) {
				return ICCardSlot.values()[i];
			}
		}
		// With no radio checked, slot IC1 is used.
		return ICCardSlot.IC1;
	}

	// ---------------------------------------------------------------- contactless card

	public void doQcSearchPowerOn() {
		execute(new Command(R.string.opera_listener_info_41) {
			@Override
			void send(DeviceController controller) {
				showMessage(text(R.string.opera_listener_info_42));
				// Waits up to 60 seconds for a card in the field; a null serial is reported as a
				// cancel.
				byte[] snr = rfCard(controller).powerOn(TIMEOUT, TimeUnit.SECONDS);
				showMessage(snr == null ? text(R.string.cancel_swipe)
						: text(R.string.snr_serial_num) + ISOUtils.hexString(snr));
			}
		});
	}

	/** An APDU in hex to the card in the field. */
	public void doQcCall() {
		View dialog = showDialog(R.string.opera_listener_info_43, R.layout.dialog_qc_data, new DialogInput() {
			@Override
			public void onOk(View view) {
				final String apdu = textOf(view, R.id.edit_qccard_data);
				execute(new Command(R.string.opera_listener_info_43) {
					@Override
					void send(DeviceController controller) {
						byte[] answer = rfCard(controller).call(ISOUtils.hex2byte(apdu), TIMEOUT, TimeUnit.SECONDS);
						showMessage(text(R.string.opera_listener_info_40) + ISOUtils.hexString(answer));
					}
				});
			}
		});
		// Only the APDU is read, so the block label and field are hidden.
		hide(dialog, R.id.tv_storage_block, R.id.edit_qccard_block);
	}

	public void doQcPowerOff() {
		execute(new Command(R.string.opera_listener_info_44) {
			@Override
			void send(DeviceController controller) {
				rfCard(controller).powerOff();
				done();
			}
		});
	}

	/** Keeps a 6-byte M1 key, A or B, in the reader. */
	public void doQcStoreKey() {
		View dialog = showDialog(R.string.opera_listener_info_45, R.layout.dialog_qc_key, new DialogInput() {
			@Override
			public void onOk(View view) {
				final M1KeyType type = keyTypeOf(view);
				final String key = textOf(view, R.id.edit_qccard_key);
				execute(new Command(R.string.opera_listener_info_45) {
					@Override
					void send(DeviceController controller) {
						// The key's length is not checked here: whatever bytes the hex text gives
						// are sent.
						rfCard(controller).storeKey(type, ISOUtils.hex2byte(key));
						done();
					}
				});
			}
		});
		// Storing a key needs no serial or block, so those fields are hidden.
		hide(dialog, R.id.qc_snr_area, R.id.text_block, R.id.edit_qccard_block);
	}

	public void doQcLoadKey() {
		View dialog = showDialog(R.string.opera_listener_info_46, R.layout.dialog_qc_key, new DialogInput() {
			@Override
			public void onOk(View view) {
				final M1KeyType type = keyTypeOf(view);
				execute(new Command(R.string.opera_listener_info_46) {
					@Override
					void send(DeviceController controller) {
						// No key bytes are sent, only the type.
						rfCard(controller).loadKey(type);
						done();
					}
				});
			}
		});
		// Also hides the key fields, since this command reads only the type.
		hide(dialog, R.id.qc_snr_area, R.id.text_block, R.id.edit_qccard_block, R.id.text_key,
				R.id.edit_qccard_key);
	}

	/** Authenticates a block of the card with the key typed in. */
	public void doQcAuthenticateByExtendKey() {
		showDialog(R.string.opera_listener_info_47, R.layout.dialog_qc_key, new DialogInput() {
			@Override
			public void onOk(View view) {
				final M1KeyType type = keyTypeOf(view);
				final String snr = textOf(view, R.id.edit_snr_no);
				final String block = textOf(view, R.id.edit_qccard_block);
				final String key = textOf(view, R.id.edit_qccard_key);
				execute(new Command(R.string.opera_listener_info_47) {
					@Override
					void send(DeviceController controller) {
						// The block number is parsed as decimal, unlike the hex tags of the
						// parameter commands; the serial and key are hex.
						rfCard(controller).authenticateByExtendKey(type, ISOUtils.hex2byte(snr),
								Integer.parseInt(block), ISOUtils.hex2byte(key));
						done();
					}
				});
			}
		});
	}

	/** Authenticates a block of the card with the key loaded before. */
	public void doQcAuthenticateByLoadedKey() {
		View dialog = showDialog(R.string.opera_listener_info_48, R.layout.dialog_qc_key, new DialogInput() {
			@Override
			public void onOk(View view) {
				final M1KeyType type = keyTypeOf(view);
				final String snr = textOf(view, R.id.edit_snr_no);
				final String block = textOf(view, R.id.edit_qccard_block);
				execute(new Command(R.string.opera_listener_info_48) {
					@Override
					void send(DeviceController controller) {
						rfCard(controller).authenticateByLoadedKey(type, ISOUtils.hex2byte(snr),
								Integer.parseInt(block));
						done();
					}
				});
			}
		});
		hide(dialog, R.id.text_key, R.id.edit_qccard_key);
	}

	public void doQcReadDataBlock() {
		View dialog = showDialog(R.string.opera_listener_info_49, R.layout.dialog_qc_data, new DialogInput() {
			@Override
			public void onOk(View view) {
				final String block = textOf(view, R.id.edit_qccard_block);
				execute(new Command(R.string.opera_listener_info_49) {
					@Override
					void send(DeviceController controller) {
						// The block number is decimal, and the block's bytes are printed as hex.
						byte[] data = rfCard(controller).readDataBlock(Integer.parseInt(block));
						showMessage(text(R.string.opera_listener_info_50) + ISOUtils.hexString(data));
					}
				});
			}
		});
		// Reading needs only a block number, so the data area is hidden.
		hide(dialog, R.id.qc_data_area);
	}

	public void doQcWriteDataBlock() {
		blockCommand(R.string.opera_listener_info_51);
	}

	public void doQcDecrementOperation() {
		blockCommand(R.string.opera_listener_info_52);
	}

	public void doQcIncrementOperation() {
		blockCommand(R.string.opera_listener_info_53);
	}

	/** Block number and data (hex) from the dialog, for a write, a decrement or an increment. */
	private void blockCommand(final int name) {
		showDialog(name, R.layout.dialog_qc_data, new DialogInput() {
			@Override
			public void onOk(View view) {
				final String block = textOf(view, R.id.edit_qccard_block);
				final String data = textOf(view, R.id.edit_qccard_data);
				execute(new Command(name) {
					@Override
					void send(DeviceController controller) {
						RFCardModule rfCard = rfCard(controller);
						int b = Integer.parseInt(block);
						byte[] d = ISOUtils.hex2byte(data);
						// name works as the switch: info_51 writes, info_52 decrements, and
						// anything else increments.
						if (name == R.string.opera_listener_info_51) {
							rfCard.writeDataBlock(b, d);
						} else if (name == R.string.opera_listener_info_52) {
							rfCard.decrementOperation(b, d);
						} else {
							rfCard.incrementOperation(b, d);
						}
						done();
					}
				});
			}
		});
	}

	private static M1KeyType keyTypeOf(View view) {
		return checked(view, R.id.radio_KEYA_0X61) ? M1KeyType.KEYTYPE_B : M1KeyType.KEYTYPE_A;
	}

	// ---------------------------------------------------------------- records

	public void doInitializeRecord() {
		execute(new Command(R.string.opera_listener_info_54) {
			@Override
			void send(DeviceController controller) {
				// Sets up the record file with 64-byte records.
				storage(controller).initializeRecord(RECORD_NAME, RECORD_LEN);
				done();
			}
		});
	}

	public void doFetchRecordCount() {
		execute(new Command(R.string.opera_listener_info_55) {
			@Override
			void send(DeviceController controller) {
				showMessage(text(R.string.opera_listener_info_64) + storage(controller).fetchRecordCount(RECORD_NAME));
			}
		});
	}

	public void doAddRecord() {
		execute(new Command(R.string.opera_listener_info_56) {
			@Override
			void send(DeviceController controller) throws Exception {
				// getBytes with a charset name declares UnsupportedEncodingException, which is why
				// send here throws Exception.
				int index = storage(controller).addRecord(RECORD_NAME, text(R.string.test_data).getBytes("UTF-8"));
				showMessage(text(R.string.opera_listener_info_57) + index);
			}
		});
	}

	/** Rewrites the first record with the test data and the time. */
	public void doUpdateRecord() {
		execute(new Command(R.string.opera_listener_info_58) {
			@Override
			void send(DeviceController controller) throws Exception {
				// Index 0 is the first record. The appended millisecond time makes each update's
				// bytes differ from the last.
				String data = text(R.string.test_data) + " " + System.currentTimeMillis();
				storage(controller).updateRecord(RECORD_NAME, 0, data.getBytes("UTF-8"));
				done();
			}
		});
	}

	/** Shows the last record. */
	public void doFetchRecord() {
		execute(new Command(R.string.opera_listener_info_59) {
			@Override
			void send(DeviceController controller) throws Exception {
				Storage storage = storage(controller);
				// The count minus one: 3 records give index 2, and no records give -1, which is
				// passed on unchanged.
				int index = storage.fetchRecordCount(RECORD_NAME) - 1;
				byte[] record = storage.fetchRecord(RECORD_NAME, index);
				// trim strips characters up to U+0020 at both ends, zero bytes included.
				showMessage(text(R.string.opera_listener_info_60) + index + "：" + new String(record, "UTF-8").trim());
			}
		});
	}

	// ---------------------------------------------------------------- helpers

	/** A reader command; what it throws is shown as the reader's refusal. */
	private abstract class Command implements Runnable {
		/**
		 * A string resource id, used both as the log label and, in icCommand and blockCommand, as
		 * the switch that picks the action.
		 */
		private final int name;

		Command(int name) {
			this.name = name;
		}

		abstract void send(DeviceController controller) throws Exception;

		/** Shows that the command succeeded. */
		void done() {
			// Commands that print an answer of their own skip this call.
			showMessage(text(name) + text(R.string.opera_listener_info_61));
		}

		@Override
		public void run() {
			// Catches any exception, runtime ones included, such as NumberFormatException from
			// parsing input or NullPointerException when connected_device is null. It prints the
			// name, the refusal text and getMessage, which can be null.
			try {
				send(connected_device.getController());
			} catch (Exception e) {
				showMessage(text(name) + text(R.string.opera_listener_info_62) + e.getMessage());
			}
		}
	}

	private void execute(Command command) {
		// Appended on the caller's thread before the worker thread exists.
		showMessage(">> " + text(command.name));
		// Each command gets its own new thread and none waits for another, which is what lets
		// doClearScreen cancel a command still blocked in the reader.
		new Thread(command).start();
	}

	private interface DialogInput {
		void onOk(View view);
	}

	/** Shows the dialog layout; OK hands its view to input. Returns the view, to hide what a command does not ask. */
	private View showDialog(int title, int layout, final DialogInput input) {
		final View view = LayoutInflater.from(mainActivity).inflate(layout, null);
		// The negative button has no listener, so cancel only dismisses the dialog and sends no
		// command.
		new AlertDialog.Builder(mainActivity).setTitle(title).setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						input.onOk(view);
					}
				}).setNegativeButton(R.string.cancel, null).show();
		// Returned while the dialog is already showing, so callers hide the fields they do not use
		// in the live view.
		return view;
	}

	private static String textOf(View view, int id) {
		// The cast assumes the id belongs to an EditText in the inflated layout; the text is
		// trimmed.
		return ((EditText) view.findViewById(id)).getText().toString().trim();
	}

	private static boolean checked(View view, int id) {
		return ((RadioButton) view.findViewById(id)).isChecked();
	}

	private static void hide(View view, int... ids) {
		for (int id : ids) {
			view.findViewById(id).setVisibility(View.GONE);
		}
	}

	private void showSwipResult(SwipResult result) {
		// Keeps the card number for doInputPwd before anything is printed.
		lastCardNo = result.getAccount().getAcctNo();
		showMessage(text(R.string.swip_transfer_info_2) + lastCardNo);
		showMessage(text(R.string.swip_transfer_info_3) + result.getValidDate());
		showMessage(text(R.string.swip_transfer_info_4) + trackText(result.getSecondTrackData()));
		showMessage(text(R.string.swip_transfer_info_5) + trackText(result.getThirdTrackData()));
	}

	private String trackText(byte[] track) {
		// A track the result lacks prints swip_transfer_info_6; otherwise the bytes are decoded
		// with the platform default charset.
		return track == null ? text(R.string.swip_transfer_info_6) : new String(track);
	}

	protected void showMessage(String msg) {
		mainActivity.appendInteractiveInfoAndShow(msg);
	}

	private String text(int resId) {
		return mainActivity.getString(resId);
	}

	/**
	 * Each of these helpers asks the device for the module on every call, with no caching.
	 */
	private static PinInput pinInput(DeviceController controller) {
		return controller.getDevice().getStandardModule(ModuleType.COMMON_PININPUT);
	}

	private static EmvModule emv(DeviceController controller) {
		return controller.getDevice().getStandardModule(ModuleType.COMMON_EMV);
	}

	private static ICCardModule icCard(DeviceController controller) {
		return controller.getDevice().getStandardModule(ModuleType.COMMON_ICCARDREADER);
	}

	private static RFCardModule rfCard(DeviceController controller) {
		return controller.getDevice().getStandardModule(ModuleType.COMMON_RFCARDREADER);
	}

	private static Printer printer(DeviceController controller) {
		return controller.getDevice().getStandardModule(ModuleType.COMMON_PRINTER);
	}

	private static Storage storage(DeviceController controller) {
		return controller.getDevice().getStandardModule(ModuleType.COMMON_STORAGE);
	}

	/** Shows a sale as the reader hands it over. */
	private class ConsoleTransferListener implements TransferListener {

		@Override
		public void onSwipMagneticCard(SwipResult swipResult, BigDecimal money, int emvChannel) {
			// The amount is printed before the card details.
			showMessage(text(R.string.swip_transfer_info_1) + money);
			showSwipResult(swipResult);
		}

		@Override
		public void onRequestOnline(EmvTransController controller, EmvTransInfo info) {
			// A chip sale sets lastCardNo here as well, so doInputPwd also works after one.
			lastCardNo = info.getCardNo();
			showMessage(text(R.string.request_online_info_1));
			showMessage(text(R.string.request_online_info_2) + lastCardNo);
			showMessage(text(R.string.request_online_info_3) + info.getCardSequenceNumber());
			showMessage(text(R.string.request_online_info_4) + info.getCardExpirationDate());
			// Packs the tags in TAGS_55 and prints the result as hex.
			showMessage(text(R.string.request_online_info_5)
					+ ISOUtils.hexString(info.setExternalInfoPackage(TAGS_55).pack()));
		}

		@Override
		public void onEmvFinished(boolean isSuccess, EmvTransInfo info) {
			showMessage(text(isSuccess ? R.string.emv_finished_info_1 : R.string.emv_finished_info_2)
					+ info.getExecuteRslt());
		}

		@Override
		public void onQpbocFinished(EmvTransInfo info) {
			showMessage(text(R.string.qpboc_finished_info_1) + info.getExecuteRslt());
		}

		@Override
		public void onError(EmvTransController controller, Exception e) {
			showMessage(text(R.string.emv_error) + e.getMessage());
		}

		@Override
		public void onFallback(EmvTransInfo info) {
			showMessage(text(R.string.trading_relegation));
		}

		@Override
		public void onRequestPinEntry(EmvTransController controller, EmvTransInfo info) {
			// The console cannot answer a PIN request, so it cancels the EMV flow. The next two
			// callbacks do the same for application selection and confirmation.
			showMessage(text(R.string.error_event_back_passwd));
			controller.cancelEmv();
		}

		@Override
		public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo info) {
			showMessage(text(R.string.error_event_back_app));
			controller.cancelEmv();
		}

		@Override
		public void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo info) {
			showMessage(text(R.string.error_event_back_trade));
			controller.cancelEmv();
		}

		@Override
		public void onOpenCardreaderCanceled() {
			showMessage(text(R.string.cancel_swipe));
		}
	}
}
