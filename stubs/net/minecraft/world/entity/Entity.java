// Stand-in for Minecraft's Entity: only a type.
package net.minecraft.world.entity;

public class Entity {
}
