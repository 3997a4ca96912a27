// The start: does what NeoForge and the game do for the mod in a singleplayer world, then runs typed commands as the local player.
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.selvaza.chunkremover.ChunkRemover;
import com.selvaza.chunkremover.client.ChunkRemoverClient;
import com.selvaza.chunkremover.network.ChunkRemoverNetwork;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ChunkRemoverExample {
	public static void main(String[] args) throws Exception {
		IEventBus modBus = BusBuilder.builder().build();
		ModContainer container = new ModContainer(ChunkRemover.MOD_ID, Path.of(""));
		new ChunkRemover(modBus, container);
		new ChunkRemoverClient(container);
		modBus.register(ChunkRemoverNetwork.class);
		modBus.post(new RegisterPayloadHandlersEvent());

		GameProfile owner = new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player");
		MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"), owner);
		CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));

		// The owner stands at chunk (0, 0) of the overworld, which keeps the 3 x 3 chunks around it loaded.
		ServerPlayer player = new ServerPlayer(server, owner, 4);
		ServerLevel overworld = server.getLevel(Level.OVERWORLD);
		for (int x = -1; x <= 1; x++) {
			for (int z = -1; z <= 1; z++) {
				overworld.getChunkSource().chunkMap.visibleChunkMap.put(ChunkPos.asLong(x, z), new ChunkPos(x, z));
			}
		}
		Minecraft.getInstance().player = new LocalPlayer(player);
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

		CommandSourceStack source = new CommandSourceStack(server, overworld, player);
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
		for (String line = input.readLine(); line != null; line = input.readLine()) {
			if (!line.isBlank()) {
				try {
					dispatcher.execute(line.strip().replaceFirst("^/", ""), source);
				} catch (CommandSyntaxException e) {
					System.out.println(e.getMessage());
				}
			}
		}
	}
}
