/*
 * Talks to a host named in the string table over a TCP socket on port 12062, reads one reply line
 * per request and turns it into a WLANData holding a timestamp plus parallel arrays of ids and
 * signal values. poll drives that path on each call, counts the outcomes, and records whether any
 * reported id is in the list loaded by doInitialize. A shared failure counter rises on socket
 * errors and falls on each success; once it passes 100, the next request first runs two recovery
 * commands through the CommandRunner. verifyConfig, selfTest and getHistory issue further commands
 * through the same runner using per-index values loaded at initialization, so doInitialize must
 * run before any of them.
 */
package org.cyvadex.ios.nav.dev.eb2tp1.pcie;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.conf.KeyType;
import org.cyvadex.ios.common.conf.Configuration2;
import org.cyvadex.ios.common.startup.LifecycleComponent;
import org.cyvadex.ios.nav.data.WLANData;
import org.cyvadex.ios.nav.dev.sensor.CommandRunner;
import org.cyvadex.ios.nav.dev.MacAddressUtil;

public class WLANDevice extends LifecycleComponent {
  /**
   * Static and public, so one value is shared by every instance; selfTest may flip it and
   * doInitialize reads it.
   */
  public static boolean skipFlag;
  /**
   * Every log message, host name and command argument in this class is looked up here by index, so
   * the indices used below must match the order the static initializer fills them in.
   */
  private static final String[] strings;
  private static final Logger log34;
  /**
   * Created in doInitialize; every method that runs a command needs initialization to have
   * happened first.
   */
  private CommandRunner checker;
  /**
   * Reset at the start of each poll, so it reflects only the most recent reply.
   */
  private boolean matched;
  /**
   * Position i here lines up with position i in the three value lists below; verifyConfig reads
   * all four by the same index.
   */
  private List<Long> knownIds;
  private List<String> firstValues;
  private List<String> secondValues;
  private List<String> thirdValues;
  /**
   * Net error count: raised by each failed exchange or close, lowered by each success, never below
   * zero.
   */
  private int failures;

  /**
   * Outcome counters kept by poll and only reported by doShutdown.
   */
  private int successCount;
  private int emptyCount;
  private int missCount;

  /**
   * Sends the payload, waits up to timeoutMillis for one line, and returns it, or null on any
   * socket error; recovery is checked first so a long failure streak is handled before the next
   * attempt.
   */
  private String requestLine(byte[] payload, int timeoutMillis) {
    recoverIfNeeded();

    Socket socket = null;
    OutputStream output = null;
    BufferedReader reader = null;
    String result = null;

    try {
      InetAddress host = InetAddress.getByName(strings[6]);
      socket = new Socket(host, 12062);
      // Applies to the read below, so a silent peer yields SocketTimeoutException instead of
      // blocking forever.
      socket.setSoTimeout(timeoutMillis);
      InputStream inputStream = socket.getInputStream();
      reader = new BufferedReader(new InputStreamReader(inputStream, strings[1]));
      output = socket.getOutputStream();

      output.write(payload);
      result = reader.readLine();

      // a successful exchange lowers the failure count
      failures -= 1;
      // Flooring at zero stops successes from banking credit: 2 failures followed by 5 successes
      // leaves 0, not -3.
      if (failures < 0) {
        failures = 0;
      }
      return result;
    } catch (UnknownHostException e) {
      log34.warn(strings[5] + e.getMessage() + strings[0]);
      failures += 1;
      return result;
    } catch (SocketTimeoutException e) {
      log34.warn(strings[3] + e.getMessage() + strings[0]);
      failures += 1;
      return result;
    } catch (ConnectException e) {
      log34.warn(strings[2] + e.getMessage() + strings[0]);
      failures += 1;
      return result;
    } catch (IOException e) {
      log34.warn(strings[4] + e.getMessage() + strings[0]);
      failures += 1;
      return result;
    } finally {
      // Runs even after the successful return, so an error while closing adds a failure yet the
      // line already read is still returned.
      try {
        if (output != null) {
          output.close();
        }
        if (reader != null) {
          reader.close();
        }
        if (socket != null) {
          socket.close();
        }
      } catch (IOException e) {
        log34.warn(strings[4] + e.getMessage() + strings[0]);
        failures += 1;
      }
    }
  }

  /**
   * Returns null for a null reply or one under 10 characters. Otherwise it skips the first four
   * tokens, reads a timestamp, then a count n, then n id/value pairs. For example, after the
   * skipped tokens, "42 2 7 -50.5 9 -61" gives timestamp 42, ids [7, 9] and values [-50.5, -61.0].
   */
  private WLANData parseData(String payload) {
    if (payload == null || payload.length() < 10) {
      return null;
    }

    WLANData data = new WLANData();
    StringTokenizer tokenizer;
    try {
      tokenizer = new StringTokenizer(payload, "");
      // Fewer than five tokens cannot reach the timestamp, so the reply is rejected before any
      // parsing.
      if (tokenizer.countTokens() < 5) {
        return null;
      }

      tokenizer.nextToken();
      tokenizer.nextToken();
      tokenizer.nextToken();
      tokenizer.nextToken();

      data.setTimeStamp(Long.parseLong(tokenizer.nextToken()));

      // The count comes from the reply itself, so it must be followed by 2*count tokens; a shorter
      // reply throws NoSuchElementException and ends in the null return below.
      int size = Integer.parseInt(tokenizer.nextToken());
      long[] ids = new long[size];
      float[] rssi = new float[size];
      int index = 0;
      while (index < size) {
        ids[index] = Long.parseLong(tokenizer.nextToken());
        rssi[index] = Float.parseFloat(tokenizer.nextToken());
        index++;
      }

      data.setMac(ids);
      data.setRssi(rssi);

      return data;
    } catch (NoSuchElementException e) {
      log34.error(strings[21] + payload + strings[0], e);
      return null;
    }
  }

  /**
   * Acts only when failures is strictly above 100. Both commands run even if the first fails, and
   * the counter is reset whatever they return, so another 101 net failures are needed before the
   * next attempt.
   */
  private void recoverIfNeeded() {
    if (failures > 100) {
      log34.warn(strings[22]);

      String[] firstCommand = {strings[8], strings[10], strings[25]};
      boolean firstResult = checker.runCommand(firstCommand);
      if (!firstResult) {
        log34.error(strings[24]);
      }

      String[] secondCommand = {strings[8], strings[10], strings[26]};
      boolean secondResult = checker.runCommand(secondCommand);
      if (!secondResult) {
        log34.error(strings[23]);
      }

      failures = 0;
    }
  }

  /**
   * Returns null without any network traffic while the component is not ready. Otherwise it
   * requests one reply with a 3000 ms wait, parses it, and classifies the result: at least one id
   * counts as a success, zero ids as empty, and null as a miss.
   */
  public final WLANData poll() {
    if (!isReady()) {
      return null;
    }

    String reply = requestLine(new byte[]{}, 3000);
    WLANData data = parseData(reply);
    int index = 0;
    matched = false;

    if (data != null && data.getMac().length > 0) {
      successCount += 1;
      long[] macs = data.getMac();
      int length = macs.length;
      // Stops at the first id found in knownIds; with ids [7, 9] and knownIds [9], matched becomes
      // true on the second pass. Either way the parsed data is returned.
      while (index < length) {
        long mac = macs[index];
        if (knownIds.contains(mac)) {
          matched = true;
          return data;
        }
        index++;
      }
      return data;
    }
    if (data != null && data.getMac().length == 0) {
      emptyCount += 1;
      return data;
    }

    missCount += 1;

    return data;
  }

  /**
   * Meaningful only after poll; it reports the outcome of the latest call.
   */
  public final boolean hasMatch() {
    return matched;
  }

  /**
   * Needs a parsable reply within 15000 ms before running any command. Two setup commands follow
   * whose failures are logged but not fatal, then five commands per configured id; the first
   * failure there returns false at once, leaving the commands already run in effect.
   */
  public final boolean verifyConfig() {
    boolean commandResult;
    String[] configCommand;
    String reply = requestLine(new byte[]{}, 15000);
    WLANData data = parseData(reply);
    if (data != null) {
      configCommand = new String[]{strings[8], strings[10], strings[36]};
      commandResult = checker.runCommand(configCommand);
      if (!commandResult) {
        log34.error(strings[30]);
        log34.error(strings[7] + checker.getOutput());
      }

      configCommand = new String[]{strings[8], strings[10], strings[35]};
      commandResult = checker.runCommand(configCommand);
      if (!commandResult) {
        log34.error(strings[34]);
        log34.error(strings[7] + checker.getOutput());
      }

      int index = 0;

      // firstValues, thirdValues and secondValues are read at each index, so each must hold at
      // least as many entries as knownIds or get throws IndexOutOfBoundsException.
      for (index = 0; index < knownIds.size(); index++) {
        configCommand = new String[]{strings[8], strings[10], strings[31]};
        commandResult = checker.runCommand(configCommand);
        if (!commandResult) {
          // configCommand[2] is the generated argument, so the log names the exact step that
          // failed.
          log34.error(strings[12] + configCommand[2] + "");
          log34.error(strings[7] + checker.getOutput());
          return false;
        }

        configCommand = new String[]{strings[8], strings[10], strings[33] + index + strings[38] + firstValues.get(index) + strings[37]};
        commandResult = checker.runCommand(configCommand);
        if (!commandResult) {
          log34.error(strings[12] + configCommand[2] + "");
          log34.error(strings[7] + checker.getOutput());
          return false;
        }

        configCommand = new String[]{strings[8], strings[10], strings[33] + index + strings[27] + thirdValues.get(index)};
        commandResult = checker.runCommand(configCommand);
        if (!commandResult) {
          log34.error(strings[12] + configCommand[2] + "");
          log34.error(strings[7] + checker.getOutput());
          return false;
        }

        configCommand = new String[]{strings[8], strings[10], strings[33] + index + strings[28] + secondValues.get(index) + strings[37]};
        commandResult = checker.runCommand(configCommand);
        if (!commandResult) {
          log34.error(strings[12] + configCommand[2] + "");
          log34.error(strings[7] + checker.getOutput());
          return false;
        }

        configCommand = new String[]{strings[8], strings[10], strings[32] + index};
        commandResult = checker.runCommand(configCommand);
        if (!commandResult) {
          log34.error(strings[12] + configCommand[2] + "");
          log34.error(strings[7] + checker.getOutput());
          return false;
        }
      }

      return true;
    } else {
      log34.error(strings[29]);
      return false;
    }
  }

  /**
   * For each configured index it runs two commands in turn and stops with false at the first
   * failure, logging the runner output when there is any. A final command decides the result.
   */
  public final boolean selfTest() {
    int index = 0;
    String[] dumpCommand;
    boolean commandResult;
    String[] deleteCommand;

    while (index < knownIds.size()) {
      dumpCommand = new String[]{strings[8], strings[10], strings[19] + index};
      commandResult = checker.runCommand(dumpCommand);
      if (!commandResult) {
        if (checker.getOutput() != null) {
          log34.error("\n" + checker.getOutput());
        }
        log34.error(strings[12] + dumpCommand[2] + "");
        return false;
      }

      deleteCommand = new String[]{strings[8], strings[10], strings[18] + index};
      commandResult = checker.runCommand(deleteCommand);
      if (!commandResult) {
        if (checker.getOutput() != null) {
          log34.error("\n" + checker.getOutput());
        }
        log34.error(strings[12] + deleteCommand[2] + "");
        return false;
      }

      index++;
    }

    deleteCommand = new String[]{strings[8], strings[10], strings[20]};
    commandResult = checker.runCommand(deleteCommand);

    if (commandResult) {
      // The flip happens only after full success and only while the inherited toggled flag is set;
      // doInitialize reads skipFlag on its next run.
      if (LifecycleComponent.toggled) {
        skipFlag = !skipFlag;
      }
      return true;
    } else {
      if (checker.getOutput() != null) {
        log34.error("\n" + checker.getOutput());
      }
      log34.error(strings[17]);
      return false;
    }
  }

  /**
   * Rebuilds the runner and all four lists, so a second initialization discards earlier values.
   * Each of four configuration keys is read with an empty default, and a value of 5 characters or
   * fewer leaves its list empty.
   */
  @Override
  protected final boolean doInitialize() {
    checker = new CommandRunner();
    knownIds = new ArrayList<>();
    firstValues = new ArrayList<>();
    secondValues = new ArrayList<>();
    thirdValues = new ArrayList<>();
    StringTokenizer tokens;

    String configValue = Configuration2.getValue(strings[13], "", KeyType.STRING);
    if (configValue.length() > 5) {
      tokens = new StringTokenizer(configValue, "");

      // Here skipFlag flips the inherited toggled flag, which selfTest consults in turn.
      if (skipFlag) {
        LifecycleComponent.toggled = !LifecycleComponent.toggled;
      }
      if (skipFlag || tokens.hasMoreTokens()) {
        do {
          // Each token becomes a numeric id through MacAddressUtil, and poll compares reply ids
          // with these numbers.
          long mac = MacAddressUtil.parseMac(tokens.nextToken());
          knownIds.add(mac);
        } while (tokens.hasMoreTokens());
      }

      log34.info(knownIds);
    }
    // This key fills firstValues; the next two fill secondValues and thirdValues, and verifyConfig
    // uses them in the order first, third, second.
    configValue = Configuration2.getValue(strings[16], "", KeyType.STRING);
    if (configValue.length() > 5) {
      tokens = new StringTokenizer(configValue, "");

      if (skipFlag || tokens.hasMoreTokens()) {
        do {
          String config = tokens.nextToken();
          firstValues.add(config);
        } while (tokens.hasMoreTokens());
      }

      log34.info(firstValues);
    }
    configValue = Configuration2.getValue(strings[15], "", KeyType.STRING);
    if (configValue.length() > 5) {
      tokens = new StringTokenizer(configValue, "");

      if (skipFlag || tokens.hasMoreTokens()) {
        do {
          String config = tokens.nextToken();
          secondValues.add(config);
        } while (tokens.hasMoreTokens());
      }

      log34.info(secondValues);
    }
    configValue = Configuration2.getValue(strings[14], "", KeyType.STRING);
    if (configValue.length() > 5) {
      tokens = new StringTokenizer(configValue, "");

      if (skipFlag || tokens.hasMoreTokens()) {
        do {
          String config = tokens.nextToken();
          thirdValues.add(config);
        } while (tokens.hasMoreTokens());
      }

      log34.info(thirdValues);
    }

    return true;
  }

  @Override
  protected final void doShutdown() {
    // Logs the three poll counters once, at shutdown.
    log34.info(strings[41] + successCount + strings[39] + emptyCount + strings[40] + missCount + strings[0]);
  }

  /**
   * Returns true only when the command succeeds and its output contains the marker text; a failed
   * command is logged with its output, and success without the marker also gives false.
   */
  public final boolean getHistory() {
    String[] configCommand = new String[]{strings[8], strings[10], strings[9]};
    boolean commandResult = checker.runCommand(configCommand);
    if (!commandResult) {
      log34.error(strings[12] + configCommand[2] + "");
      log34.error(strings[7] + checker.getOutput());
      return false;
    } else if (checker.getOutput().contains(strings[11])) {
      return true;
    }

    return false;
  }

  // decodes the string table
  static {
    // Holds 42 slots, one for each index used above.
    String[] stringsArray = new String[42];
    String encrypted = "";
    String decrypted;
    int mask;

    // Starts at -1 so the default case fills slot 0 and moves to slot 1; each later case fills the
    // current slot and advances both counters by one.
    int round = -1;
    int index = 0;
    decode:
    while (true) {
      char[] chars = encrypted.toCharArray();
      int count = chars.length;
      int i = 0;
      while (count > i) {
        char c = chars[i];
        // The value XORed with each character depends on its position modulo 5, with positions 0
        // and 2 sharing the same value.
        switch (i % 5) {
          case 1:
            mask = 93;
            break;
          case 2:
            mask = 47;
            break;
          case 3:
            mask = 80;
            break;
          case 4:
            mask = 38;
            break;
          default:
            mask = 47;
            break;
        }
        c = (char) (c ^ mask);
        chars[i++] = c;
      }

      // Interning makes equal decoded texts share one String instance.
      decrypted = new String(chars).intern();
      switch (round) {
        case 0:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 2;
          break;
        case 1:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 3;
          break;
        case 2:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 4;
          break;
        case 3:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 5;
          break;
        case 4:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 6;
          break;
        case 5:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 7;
          break;
        case 6:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 8;
          break;
        case 7:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 9;
          break;
        case 8:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 10;
          break;
        case 9:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 11;
          break;
        case 10:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 12;
          break;
        case 11:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 13;
          break;
        case 12:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 14;
          break;
        case 13:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 15;
          break;
        case 14:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 16;
          break;
        case 15:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 17;
          break;
        case 16:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 18;
          break;
        case 17:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 19;
          break;
        case 18:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 20;
          break;
        case 19:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 21;
          break;
        case 20:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 22;
          break;
        case 21:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 23;
          break;
        case 22:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 24;
          break;
        case 23:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 25;
          break;
        case 24:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 26;
          break;
        case 25:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 27;
          break;
        case 26:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 28;
          break;
        case 27:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 29;
          break;
        case 28:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 30;
          break;
        case 29:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 31;
          break;
        case 30:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 32;
          break;
        case 31:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 33;
          break;
        case 32:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 34;
          break;
        case 33:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 35;
          break;
        case 34:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 36;
          break;
        case 35:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 37;
          break;
        case 36:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 38;
          break;
        case 37:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 39;
          break;
        case 38:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 40;
          break;
        case 39:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 41;
          break;
        case 40:
          stringsArray[index] = decrypted;
          // The final fields are assigned only in this last case, after slot 41 is filled, so each
          // is set exactly once and only with the complete table.
          strings = stringsArray;
          log34 = Logger.getLogger(WLANDevice.class);
          break decode;
        default:
          stringsArray[index] = decrypted;
          encrypted = "";
          ++round;
          index = 1;
          break;
      }
    }
  }
}
