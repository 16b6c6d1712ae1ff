package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Die Einstellungen der App in einem RMS-RecordStore: ein Record je Schluessel, geschrieben als
 * writeUTF(key) und writeUTF(value). Jeder put wird sofort gespeichert.
 */
public final class PreferenceStore {
	private RecordStore store;

	/** false: put keeps a value that is already stored; true: put replaces it. */
	private boolean replace = true;

	public PreferenceStore(String name) {
		try {
			store = RecordStore.openRecordStore(name, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setBatch(boolean replace) {
		this.replace = replace;
	}

	/** A missing key gives 0. */
	public final int getInt(String key) {
		String value = getString(key);
		if (value.length() == 0)
			return 0;
		return Integer.parseInt(value);
	}

	/** A missing key gives "". */
	public final String getString(String key) {
		try {
			int id = findRecord(key);
			if (id != 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				in.readUTF();
				return in.readUTF();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public final void putInt(String key, int value) {
		putString(key, String.valueOf(value));
	}

	public final void putString(String key, String value) {
		try {
			int id = findRecord(key);
			if (id != 0 && !replace)
				return;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(key);
			out.writeUTF(value);
			byte[] data = bytes.toByteArray();
			if (id == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(id, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The id of the record holding key, or 0 when there is none (record ids start at 1). */
	private int findRecord(String key) throws Exception {
		RecordEnumeration records = store.enumerateRecords(null, null, false);
		try {
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
				if (in.readUTF().equals(key))
					return id;
			}
		} finally {
			records.destroy();
		}
		return 0;
	}

	/** The image, or null when the resource is missing. */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			return null;
		}
	}
}
