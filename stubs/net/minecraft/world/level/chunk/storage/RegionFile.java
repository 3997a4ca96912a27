// Stand-in for Minecraft's RegionFile: reads and writes the real region file layout on disk.
package net.minecraft.world.level.chunk.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import net.minecraft.world.level.ChunkPos;

import org.jetbrains.annotations.Nullable;

/**
 * An 8 KiB header of 1024 sector locations and 1024 timestamps, then 4 KiB sectors; each chunk is a
 * 4-byte length, a compression byte (2 = zlib; 128 added when the data is in c.x.z.mcc) and its data.
 */
public class RegionFile implements AutoCloseable {
	private static final int SECTOR = 4096;
	private static final int ZLIB = 2;
	private static final int EXTERNAL = 128;

	private final Path path;
	private final Path externalDir;
	private final FileChannel file;
	private final int[] offsets = new int[1024];

	/**
	 * Neither info nor sync is used here, while Minecraft uses sync to make its writes
	 * synchronous.
	 */
	public RegionFile(RegionStorageInfo info, Path path, Path externalDir, boolean sync) throws IOException {
		this.path = path;
		this.externalDir = externalDir;
		file = FileChannel.open(path, StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE);
		ByteBuffer header = ByteBuffer.allocate(2 * SECTOR);
		if (file.size() < 2 * SECTOR) {
			file.write(header, 0);
		} else {
			file.read(header, 0);
		}
		for (int i = 0; i < 1024; i++) {
			offsets[i] = header.getInt(i * 4);
		}
	}

	private static int index(ChunkPos pos) {
		return (pos.x & 31) + (pos.z & 31) * 32;
	}

	private Path externalFile(ChunkPos pos) {
		return externalDir.resolve("c." + pos.x + "." + pos.z + ".mcc");
	}

	public boolean hasChunk(ChunkPos pos) {
		return offsets[index(pos)] != 0;
	}

	@Nullable
	public DataInputStream getChunkDataInputStream(ChunkPos pos) throws IOException {
		int offset = offsets[index(pos)];
		if (offset == 0) {
			return null;
		}
		ByteBuffer sectors = ByteBuffer.allocate((offset & 0xFF) * SECTOR);
		file.read(sectors, (long) (offset >> 8) * SECTOR);
		int length = sectors.getInt(0);
		byte type = sectors.get(4);
		// Only zlib chunks are read here; Minecraft also reads gzip and uncompressed chunks
		// instead of returning null for them.
		if ((type & 0x7F) != ZLIB || length < 1) {
			return null;
		}
		InputStream data = (type & EXTERNAL) != 0 ? Files.newInputStream(externalFile(pos)) : new ByteArrayInputStream(sectors.array(), 5, length - 1);
		return new DataInputStream(new InflaterInputStream(data));
	}

	/** The chunk is written when the stream is closed. */
	public DataOutputStream getChunkDataOutputStream(ChunkPos pos) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		return new DataOutputStream(new DeflaterOutputStream(bytes) {
			@Override
			public void close() throws IOException {
				super.close();
				writeChunk(pos, bytes.toByteArray());
			}
		});
	}

	private void writeChunk(ChunkPos pos, byte[] data) throws IOException {
		// Data that would need more than 255 sectors goes to its own .mcc file.
		boolean external = data.length + 5 > 255 * SECTOR;
		if (external) {
			Files.write(externalFile(pos), data);
		} else {
			Files.deleteIfExists(externalFile(pos));
		}
		int length = external ? 1 : data.length + 1;
		int count = (length + 4 + SECTOR - 1) / SECTOR;
		ByteBuffer sectors = ByteBuffer.allocate(count * SECTOR).putInt(length).put((byte) (external ? ZLIB | EXTERNAL : ZLIB));
		if (!external) {
			sectors.put(data);
		}
		// New data always goes after the current end of the file, unlike Minecraft, which tracks
		// used sectors and reuses freed ones.
		int start = (int) ((file.size() + SECTOR - 1) / SECTOR);
		file.write(sectors.clear(), (long) start * SECTOR);

		int i = index(pos);
		offsets[i] = start << 8 | count;
		file.write(ByteBuffer.allocate(4).putInt(0, offsets[i]), i * 4L);
		file.write(ByteBuffer.allocate(4).putInt(0, (int) (System.currentTimeMillis() / 1000)), SECTOR + i * 4L);
	}

	public Path getPath() {
		return path;
	}

	@Override
	public void close() throws IOException {
		file.close();
	}
}
