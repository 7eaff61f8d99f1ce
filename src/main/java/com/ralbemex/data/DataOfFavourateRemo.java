/*
 * Serializable pair of public fields, an int type and an edit flag, read and written directly.
 */
package com.ralbemex.data;

import java.io.Serializable;

public class DataOfFavourateRemo implements Serializable {

	public int type;

	public boolean isEdit;

}
