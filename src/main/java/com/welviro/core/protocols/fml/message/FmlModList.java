/*
 * Encodes the client's mods as the type byte 2, a var-int count, and then each mod's id and
 * version written as strings, in list order.
 */
package com.welviro.core.protocols.fml.message;

import com.welviro.core.model.server.status.ModEntry;
import com.welviro.core.util.VarIntIO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class FmlModList {
	private List<ModEntry> mods;
	private int count;

	public FmlModList(List<ModEntry> mods) {
		this.mods = mods;
		count = mods.size();
	}
	
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		payload.write(2);
		VarIntIO.writeVarInt(count, payload);
		for(ModEntry mod : mods) {
			VarIntIO.writeString(mod.getModId(), payload);
			VarIntIO.writeString(mod.getVersion(), payload);
		}
		return payload.toByteArray();
	}
}
