/*
 * Registers the mod's /ard command through ArdCommand.register when the mod initializes, writing
 * one log line before registration and one after it.
 */
package com.obviria.ard;

import com.obviria.ard.command.ArdCommand;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsRandomizedDurability implements ModInitializer {
  public static final String MOD_ID = "asrandomizeddurability";
  public static final String MOD_NAME = "AsRandomizedDurability";
  /**
   * MOD_ID doubles as the logger name, so every log line this mod writes is grouped under it.
   */
  public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

  @Override
  public void onInitialize() {
    LOGGER.info("[{}] Initializing mod for Minecraft 1.21.1 by SampleDev...", MOD_NAME);

    ArdCommand.register();

    LOGGER.info("[{}] Successfully initialized! PojavLauncher ready & lightweight.", MOD_NAME);
  }
}
