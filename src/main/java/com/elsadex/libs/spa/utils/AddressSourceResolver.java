/*
 * Reads contact data rows, either all rows of the owner's profile or those of one picked contact,
 * and folds name, email, phone and postal rows into one AddressSource. Each field keeps the first
 * non-null value seen. Other row kinds are skipped, and no matching row or a permission refusal
 * gives null.
 */
package com.elsadex.libs.spa.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.elsadex.libs.spa.models.AddressSource;

/** The device owner's own contact card (the contacts "profile") as an address for the page's address picker. */
public class AddressSourceResolver {
    /** Null when the profile holds nothing. */
    public static AddressSource resolve(Activity activity) {
        // The profile's data directory lists every data row of the profile, so no selection is
        // needed.
        return resolve(activity, Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY), null, null);
    }

    /** The contact the contacts picker answered (its content URI); null when it holds nothing. */
    public static AddressSource resolve(Activity activity, Uri contact) {
        // The picker URI's last segment is taken as the contact id and passed as a bound argument
        // to select that contact's data rows.
        return resolve(activity, ContactsContract.Data.CONTENT_URI, ContactsContract.Data.CONTACT_ID + "=?",
                new String[]{contact.getLastPathSegment()});
    }

    private static AddressSource resolve(Activity activity, Uri uri, String selection, String[] selectionArgs) {
        // Cursor indexes follow this order, so index 5 is DATA7, not DATA5.
        String[] projection = {ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2,
                ContactsContract.Data.DATA3, ContactsContract.Data.DATA4, ContactsContract.Data.DATA7,
                ContactsContract.Data.DATA8, ContactsContract.Data.DATA9};
        AddressSource address = new AddressSource();
        boolean found = false;
        // A null cursor ends the loop at once, and the try simply skips closing it.
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String mimeType = cursor.getString(0);
                if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    address.firstName = first(address.firstName, cursor.getString(2));
                    address.lastName = first(address.lastName, cursor.getString(3));
                } else if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    address.email = first(address.email, cursor.getString(1));
                } else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // first keeps the earliest non-null value: phone rows 111 then 222 give 111,
                    // while a null first value lets a later one in.
                    address.phone = first(address.phone, cursor.getString(1));
                } else if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    // DATA4 street, DATA7 city, DATA8 region, DATA9 postcode
                    address.street = first(address.street, cursor.getString(4));
                    address.city = first(address.city, cursor.getString(5));
                    address.region = first(address.region, cursor.getString(6));
                    address.postalCode = first(address.postalCode, cursor.getString(7));
                } else {
                    continue;
                }
                // Any recognised row marks the result found, even when all its columns are null.
                found = true;
            }
        } catch (SecurityException e) {
            // A missing contacts permission surfaces as SecurityException and is treated like an
            // empty result.
            return null;
        }
        return found ? address : null;
    }

    private static String first(String current, String value) {
        return current != null ? current : value;
    }
}
