package com.selvaza.chunkremover;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.selvaza.chunkremover.client.MapSelection;
import com.selvaza.chunkremover.common.ChunkArea;
import com.selvaza.chunkremover.common.DeletionStats;
import com.selvaza.chunkremover.common.DeletionStatus;
import com.selvaza.chunkremover.network.ChunkRemoverNetwork;
import com.selvaza.chunkremover.network.DeleteChunksRequestPayload;
import com.selvaza.chunkremover.network.DeleteChunksResultPayload;
import com.selvaza.chunkremover.server.ChunkDeletionService;

import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.storage.RegionFile;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

class ChunkRemoverTest {
	static final GameProfile OWNER = new GameProfile(UUID.randomUUID(), "Owner");
	static final GameProfile GUEST = new GameProfile(UUID.randomUUID(), "Guest");
	static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();

	@TempDir
	Path world;
	MinecraftServer server;

	/** Starts the mod as the host does, with a settings file that asks for permission level 3. */
	@BeforeAll
	static void startMod(@TempDir Path game) throws Exception {
		Files.createDirectories(game.resolve("config"));
		Files.writeString(game.resolve("config/chunkremover-common.toml"), "requiredPermissionLevel = 3\nlogDeletions = false\n");
		System.setProperty("chunkremover.selftest", "true");
		IEventBus modBus = BusBuilder.builder().build();
		new ChunkRemover(modBus, new ModContainer(ChunkRemover.MOD_ID, game));
		modBus.register(ChunkRemoverNetwork.class);
		modBus.post(new RegisterPayloadHandlersEvent());
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(DISPATCHER));
	}

	@BeforeEach
	void openWorld() {
		server = new MinecraftServer(world, OWNER);
	}

	@AfterEach
	void resetSettings() {
		ChunkRemoverConfig.MAX_CHUNKS_PER_REQUEST.set(512 * 512);
		ChunkRemoverConfig.PROTECT_CLAIMED_CHUNKS.set(true);
	}

	static RegionFile region(Path folder, int x, int z) throws Exception {
		Files.createDirectories(folder);
		return new RegionFile(null, folder.resolve("r." + (x >> 5) + "." + (z >> 5) + ".mca"), folder, false);
	}

	static void write(Path folder, int x, int z, byte[] data) throws Exception {
		try (RegionFile region = region(folder, x, z); DataOutputStream out = region.getChunkDataOutputStream(new ChunkPos(x, z))) {
			out.write(data);
		}
	}

	static byte[] read(Path folder, int x, int z) throws Exception {
		try (RegionFile region = region(folder, x, z); DataInputStream in = region.getChunkDataInputStream(new ChunkPos(x, z))) {
			return in == null ? null : in.readAllBytes();
		}
	}

	static String output(Executable action) throws Throwable {
		PrintStream original = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			action.execute();
		} finally {
			System.setOut(original);
		}
		return bytes.toString();
	}

	int run(ServerPlayer player, String command) throws CommandSyntaxException {
		return DISPATCHER.execute(command, new CommandSourceStack(server, server.getLevel(Level.OVERWORLD), player));
	}

	ServerPlayer joinLocally(GameProfile profile, int permissionLevel) {
		ServerPlayer player = new ServerPlayer(server, profile, permissionLevel);
		Minecraft.getInstance().player = new LocalPlayer(player);
		return player;
	}

	@Test
	void chunkCommandDeletesStoredChunksButKeepsOthersIntact() throws Throwable {
		byte[] kept = "kept chunk".getBytes();
		byte[] large = new byte[1_100_000];
		new Random(1).nextBytes(large);
		for (int[] c : new int[][] {{0, 0}, {1, 1}, {3, 3}, {33, 33}}) {
			write(world.resolve("region"), c[0], c[1], kept);
		}
		write(world.resolve("region"), 2, 2, large);
		write(world.resolve("poi"), 1, 1, kept);
		write(world.resolve("entities"), 1, 1, kept);
		write(world.resolve("entities"), 0, 0, kept);
		server.getLevel(Level.OVERWORLD).getChunkSource().chunkMap.visibleChunkMap.put(ChunkPos.asLong(3, 3), "loaded");
		ServerPlayer player = joinLocally(OWNER, 4);

		String out = output(() -> assertEquals(3, run(player, "chunkremover delete chunks 33 33 1 1")));

		assertTrue(out.contains("Deleted 3 chunks; skipped 1 loaded and 0 claimed; 1,085 not generated"), out);
		assertTrue(out.contains("Region files: 2 deleted, 2 rewritten"), out);
		assertArrayEquals(kept, read(world.resolve("region"), 0, 0));
		assertArrayEquals(kept, read(world.resolve("region"), 3, 3));
		assertNull(read(world.resolve("region"), 1, 1));
		assertNull(read(world.resolve("region"), 2, 2));
		assertFalse(Files.exists(world.resolve("region/c.2.2.mcc")));
		assertFalse(Files.exists(world.resolve("region/r.1.1.mca")));
		assertFalse(Files.exists(world.resolve("poi/r.0.0.mca")));
		assertNull(read(world.resolve("entities"), 1, 1));
		assertArrayEquals(kept, read(world.resolve("entities"), 0, 0));
	}

	@Test
	void blockCommandDeletesTheChunksHoldingTheBlocksInTheGivenDimension() throws Throwable {
		write(world.resolve("DIM-1/region"), -1, -1, new byte[10]);
		write(world.resolve("DIM-1/region"), 0, 0, new byte[10]);
		ServerPlayer player = joinLocally(OWNER, 4);

		output(() -> assertEquals(1, run(player, "chunkremover delete blocks -1 -16 -16 -1 minecraft:the_nether")));

		assertFalse(Files.exists(world.resolve("DIM-1/region/r.-1.-1.mca")));
		assertNotNull(read(world.resolve("DIM-1/region"), 0, 0));
		assertEquals("Unknown dimension 'minecraft:nowhere'", assertThrows(CommandSyntaxException.class,
			() -> run(player, "chunkremover delete chunks 0 0 1 1 minecraft:nowhere")).getMessage());
	}

	@Test
	void settingsFileSetsThePermissionLevelForTheCommand() throws Exception {
		write(world.resolve("region"), 5, 5, new byte[10]);
		assertThrows(CommandSyntaxException.class, () -> run(new ServerPlayer(server, GUEST, 2), "chunkremover delete chunks 5 5 5 5"));
		assertEquals(1, run(new ServerPlayer(server, GUEST, 3), "chunkremover delete chunks 5 5 5 5"));
	}

	@Test
	void requestFromTheMapIsDeletedAndTheResultShownOnTheClient() throws Throwable {
		write(world.resolve("region"), 1, 1, new byte[10]);
		write(world.resolve("region"), 40, 40, new byte[10]);
		// The singleplayer owner may delete without the permission level.
		joinLocally(OWNER, 0);
		List<ChunkArea> areas = List.of(ChunkArea.ofChunks(1, 1, 1, 1), ChunkArea.ofChunks(40, 40, 40, 40));

		String out = output(() -> PacketDistributor.sendToServer(new DeleteChunksRequestPayload(Level.OVERWORLD, areas)));

		assertTrue(out.contains("[chat] Deleted 2 chunks; skipped 0 loaded and 0 claimed; 0 not generated"), out);
		assertTrue(out.contains("[toast] Chunk Remover: Deleted 2 chunks"), out);
		assertFalse(Files.exists(world.resolve("region/r.1.1.mca")));

		joinLocally(GUEST, 0);
		out = output(() -> PacketDistributor.sendToServer(new DeleteChunksRequestPayload(Level.OVERWORLD, areas)));
		assertTrue(out.contains("[toast error] Chunk Remover: You may not delete chunks (1, 1) to (40, 40) in minecraft:overworld"), out);
	}

	@Test
	void requestsAreRefusedWhenEmptyTooLargeOrInAnUnknownDimension() {
		ChunkRemoverConfig.MAX_CHUNKS_PER_REQUEST.set(2);
		ServerPlayer player = new ServerPlayer(server, OWNER, 4);
		List<ChunkArea> three = List.of(ChunkArea.ofChunks(0, 0, 2, 0));
		List<ChunkArea> farApart = List.of(ChunkArea.ofChunks(0, 0, 0, 0), ChunkArea.ofChunks(0, 200, 0, 200));
		ResourceKey<Level> nowhere = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("nowhere"));

		assertEquals(DeletionStatus.FAILED, ChunkDeletionService.handleRequest(server, player, Level.OVERWORLD, List.of()).status());
		assertEquals(DeletionStatus.TOO_LARGE, ChunkDeletionService.handleRequest(server, player, Level.OVERWORLD, three).status());
		assertEquals(DeletionStatus.TOO_LARGE, ChunkDeletionService.handleRequest(server, player, Level.OVERWORLD, farApart).status());
		assertEquals(DeletionStatus.UNKNOWN_DIMENSION, ChunkDeletionService.handleRequest(server, player, nowhere, farApart.subList(0, 1)).status());
	}

	@Test
	void claimedChunksAreSkippedOnlyWhileProtected() throws Exception {
		write(world.resolve("DIM1/region"), 1, 1, new byte[10]);
		write(world.resolve("DIM1/region"), 2, 2, new byte[10]);
		FTBChunksAPI.api().claimAsPlayer(new ServerPlayer(server, GUEST, 0), Level.END, new ChunkPos(1, 1), false);
		ServerLevel end = server.getLevel(Level.END);

		ChunkDeletionService.Outcome protectedRun = ChunkDeletionService.deleteChunks(end, ChunkArea.ofChunks(1, 1, 2, 2));
		assertEquals(1, protectedRun.stats().skippedClaimed());
		assertEquals(1, protectedRun.stats().deleted());

		ChunkRemoverConfig.PROTECT_CLAIMED_CHUNKS.set(false);
		assertEquals(1, ChunkDeletionService.deleteChunks(end, ChunkArea.ofChunks(1, 1, 2, 2)).stats().deleted());
		assertFalse(Files.exists(world.resolve("DIM1/region/r.0.0.mca")));
	}

	@Test
	void selfTestSkipsTheLoadedSpawnChunks() throws Exception {
		ServerLevel overworld = server.getLevel(Level.OVERWORLD);
		write(world.resolve("region"), 0, 0, new byte[10]);
		write(world.resolve("region"), 1, 1, new byte[10]);
		overworld.entityManager.chunkLoadStatuses.put(ChunkPos.asLong(0, 0), "loaded");

		NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

		assertNotNull(read(world.resolve("region"), 0, 0));
		assertNull(read(world.resolve("region"), 1, 1));
	}

	@Test
	void chunkAreasOrderCornersAndCountTheirUnionExactly() {
		ChunkArea area = ChunkArea.ofBlocks(15, -1, -17, 16);
		assertEquals(new ChunkArea(-2, -1, 0, 1), area);
		assertEquals(4, area.index(-1, 0));
		assertTrue(area.contains(0, 1));
		assertFalse(area.contains(1, 1));
		assertEquals(17, ChunkArea.unionCount(List.of(ChunkArea.ofChunks(0, 0, 2, 2), ChunkArea.ofChunks(2, 2, 4, 4))));
		assertEquals(2, ChunkArea.unionCount(List.of(ChunkArea.ofChunks(-10_000_000, 0, -10_000_000, 0), ChunkArea.ofChunks(10_000_000, 5, 10_000_000, 5))));
	}

	@Test
	void mapSelectionReplacesOrAddsAreasAndCountsTheLiveDragOnce() {
		MapSelection selection = new MapSelection();
		selection.beginDrag(0, 0, false);
		selection.endDrag(1, 1);
		selection.beginDrag(5, 5, false);
		selection.endDrag(5, 5);
		assertEquals(List.of(ChunkArea.ofChunks(5, 5, 5, 5)), selection.areas());
		selection.beginDrag(5, 5, true);
		selection.updateDrag(6, 5);
		assertEquals(2, selection.chunkCount());
		selection.endDrag(6, 5);
		assertEquals(2, selection.areas().size());
	}

	@Test
	void payloadsKeepTheirBitmapAndRejectOversizedInput() {
		joinLocally(OWNER, 4);
		List<ChunkArea> tooMany = Collections.nCopies(DeleteChunksRequestPayload.MAX_AREAS + 1, ChunkArea.ofChunks(0, 0, 0, 0));
		assertThrows(IllegalArgumentException.class, () -> PacketDistributor.sendToServer(new DeleteChunksRequestPayload(Level.OVERWORLD, tooMany)));

		BitSet bits = new BitSet();
		bits.set(3);
		bits.set(700);
		DeleteChunksResultPayload result = DeleteChunksResultPayload.success(Level.NETHER, ChunkArea.ofChunks(0, 0, 40, 40), DeletionStats.EMPTY, bits);
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		DeleteChunksResultPayload.STREAM_CODEC.encode(buffer, result);
		assertEquals(bits, DeleteChunksResultPayload.STREAM_CODEC.decode(buffer).deletedBitSet());

		bits.set(DeleteChunksResultPayload.MAX_BITS_BYTES * 8);
		assertFalse(DeleteChunksResultPayload.success(Level.NETHER, ChunkArea.ofChunks(0, 0, 40, 40), DeletionStats.EMPTY, bits).hasDeletedBits());
	}
}
