// Stand-in for NeoForge's PacketDistributor: encodes with the registered codec, decodes, and calls the other side's handler.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
	/** Sends from the local client to the server, where the connection's player is its ServerPlayer. */
	public static void sendToServer(CustomPacketPayload payload) {
		deliver(PayloadRegistrar.TO_SERVER, payload, Minecraft.getInstance().player.connection);
	}

	/** Only the local client is connected here, so a payload for any other player goes nowhere. */
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		LocalPlayer client = Minecraft.getInstance().player;
		if (client != null && client.connection == player) {
			deliver(PayloadRegistrar.TO_CLIENT, payload, client);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> registered, CustomPacketPayload payload, Player receiver) {
		PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) registered.get(payload.type());
		if (registration == null) {
			throw new IllegalStateException("Unregistered payload " + payload.type().id());
		}
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		registration.codec().encode(buffer, (T) payload);
		// Handled at once on the caller's thread, where NeoForge sends it over the connection.
		registration.handler().handle(registration.codec().decode(buffer), () -> receiver);
	}
}
