/*
 * Keeps an in-memory list of uninstall records, read once through LitePal's DataSupport when the
 * eager singleton is built, and answers lookups by package name from that list.
 * packageRemovedRecord writes to both the list and the database. An existing record has its
 * uninstall time refreshed in both places, and a new record is appended to the list and saved.
 */
package com.ralbetec.babybus.recommendInter.common;

import android.content.ContentValues;

import com.veldalin.android.fw.helper.Helper;
import com.ralbetec.babybus.recommendInter.bean.UninstallRecord;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UninstallListHelper {
	private List<UninstallRecord> records;
	/**
	 * Built when the class is loaded, so the database read in the constructor happens the first
	 * time the class is used.
	 */
	private static UninstallListHelper listHelper = new UninstallListHelper();

	private UninstallListHelper() {
		records = DataSupport.findAll(UninstallRecord.class);
		// Falling back to an empty list lets lookups and additions run without null checks on
		// records.
		if (Helper.isNull(records)) {
			records = new ArrayList<UninstallRecord>();
		}
	}

	public static UninstallListHelper getInstance() {
		return listHelper;
	}

	public boolean isUninstallRecord(String packageName) {
		// A null or empty name matches nothing and returns false.
		if (!Helper.isEmpty(packageName)) {
			for (UninstallRecord record : records) {
				if (packageName.equals(record.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	public UninstallRecord getUninstallRecord(String packageName) {
		if (!Helper.isEmpty(packageName)) {
			for (UninstallRecord record : records) {
				if (packageName.equals(record.getPackageName())) {
					return record;
				}
			}
		}
		return null;
	}

	public void packageRemovedRecord(String packageName) {
		// Only package names containing "com.ralbetec" are recorded; others are ignored. A null name
		// throws here.
		if (packageName.contains("com.ralbetec")) {
			UninstallRecord record = getUninstallRecord(packageName);
			if (Helper.isNotNull(record)) {
				long time = System.currentTimeMillis();
				ContentValues values = new ContentValues();
				values.put("uninstallTime", time);
				record.setUninstallTime(time);
				// Updates the stored row by package name, while the line above updates the cached
				// object, keeping the list and the database in step.
				DataSupport.updateAll(UninstallRecord.class, values,"packageName = ?", packageName);
			} else {
				UninstallRecord uninstallRecord = new UninstallRecord();
				uninstallRecord.setPackageName(packageName);
				uninstallRecord.setUninstallTime(System.currentTimeMillis());
				records.add(uninstallRecord);
				uninstallRecord.save();
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so callers see records added later.
	 */
	public List<UninstallRecord> getRecords() {
		return records;
	}

}
