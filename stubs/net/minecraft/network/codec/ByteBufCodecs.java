// Stand-in for Minecraft's ByteBufCodecs: size-limited byte arrays and lists.
package net.minecraft.network.codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface ByteBufCodecs {
	static StreamCodec<RegistryFriendlyByteBuf, byte[]> byteArray(int maxSize) {
		return StreamCodec.of(RegistryFriendlyByteBuf::writeByteArray, buffer -> buffer.readByteArray(maxSize));
	}

	static <V> StreamCodec.CodecOperation<RegistryFriendlyByteBuf, V, List<V>> list(int maxSize) {
		return codec -> StreamCodec.of((buffer, list) -> {
			// The size is unchecked on write here, while Minecraft throws past maxSize.
			buffer.writeVarInt(list.size());
			list.forEach(value -> codec.encode(buffer, value));
		}, buffer -> {
			int size = buffer.readVarInt();
			if (size > maxSize) {
				// Minecraft throws DecoderException here instead.
				throw new IllegalArgumentException(size + " elements exceeded max size of: " + maxSize);
			}
			List<V> list = new ArrayList<>(size);
			for (int i = 0; i < size; i++) {
				list.add(codec.decode(buffer));
			}
			return list;
		});
	}
}
