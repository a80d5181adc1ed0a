/*
 * Runs the reference-point navigation loop on a worker thread, moving through a small state
 * machine and draining a queue of deferred tasks. run picks a stage from state. advanceNavigation
 * tries the primary strategy. retryNavigation tries the secondary strategy and publishes a found
 * point as the navigator's position. finishCurrent hands the point to the fallback and returns to
 * stage 1. Other threads call enqueue and setStopped; run then calls flushPending, which executes
 * the queued tasks and keeps only those that report failure. The worker reads and writes the
 * navigator's referencePoint, currentPosition and strategy fields in place.
 */
package org.cyvadex.ios.nav.ref.locator.rpbased;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.cyvadex.ios.common.conf.Validatable;
import org.cyvadex.ios.common.util.SleepUtil;

/**
 * Задача навигации выполняющаяся в потоке-исполнителе
 */
class NavigatorWorker implements Runnable {
  /** Навигатор */
  final DivReferencePointNavigator navigator;
  /** Очередь локационных задач */
  private final List<Validatable> pending;
  /** Запрошена остановка обработчика */
  boolean paused;
  /** В очереди имеются элементы */
  boolean hasPending;

  /** Текущее состояние - этап обработки. 0 - попытки исчерпаны, 1 - основная стратегия, 2 - резервная, 3 - переход */
  private int state;

  /**
   * Конструктор класса.
   * @param navigator навигатор
   */
  public NavigatorWorker(final DivReferencePointNavigator navigator) {
    this.navigator = navigator;
    // Wrapped so that single add and size calls lock the list; enqueue and flushPending also lock
    // it explicitly, so that iteration and the clear-and-refill happen as one step.
    pending = Collections.synchronizedList(new ArrayList<Validatable>());
  }

  /**
   * Прогнать стратегию.
   */
  public void advanceNavigation() {
    // With debugMode off the method makes one pass: up to six primary lookups, then state 2 for
    // retryNavigation, or state 0 after the sixth null result.
    final boolean guard = AbstractRpLocator.debugMode;
    if (navigator.primaryStrategy != null) {
      // Cleared first, so the first locate call gets null; because the loop only repeats after a
      // null result, every call inside it is passed null.
      navigator.referencePoint = null;
      int f = 0;
      // referencePoint is null here, so the loop is entered only when no task is queued and no
      // stop is requested, unless debugMode is on.
      if (guard || navigator.referencePoint == null && !hasPending && !paused) {
        do {
          navigator.referencePoint = navigator.primaryStrategy.locate(navigator.referencePoint);
          // Не более шести неудачных попыток
          if (navigator.referencePoint == null) {
            // f counts failures from 0, so the sixth null result sees f == 5; state 0 makes run go
            // to flushPending and restart the cycle at stage 1.
            if (f++ == 5) {
              state = 0;
              return;
            }
          }
        } while (navigator.referencePoint == null && !hasPending && !paused);
      }
      // Reached when a point was found or a queued task or stop request broke the loop; the
      // secondary stage comes next.
      state = 2;
      if (!guard) {
        return;
      }
    }
    // Without a primary strategy the worker goes straight to the secondary stage.
    state = 2;
  }

  /**
   * Остановить или возобновить обработчик.
   * @param worker обработчик
   * @param stopped запрошена остановка
   */
  static void setStopped(final NavigatorWorker worker, final boolean stopped) {
    worker.paused = stopped;
  }

  /**
   * @param worker обработчик
   * @return в очереди имеются задачи
   */
  static boolean hasHistory(final NavigatorWorker worker) {
    return worker.hasPending;
  }

  /**
   * @param worker обработчик
   * @return обработчик остановлен
   */
  static boolean isIdle(final NavigatorWorker worker) {
    return worker.paused;
  }

  /**
   * Отложенное выполнение.
   * @param task задача
   */
  public void enqueue(final Validatable task) {
    synchronized (pending) {
      pending.add(task);
    }
    hasPending = true;
  }

  /**
   * Задействовать резервную стратегию.
   */
  public void retryNavigation() {
    // Uses the same limit as advanceNavigation: the secondary strategy is called until it returns
    // a point or a task is queued or a stop is requested, and the sixth null result sets state 0.
    final boolean guard = AbstractRpLocator.debugMode;
    if (navigator.secondaryStrategy != null) {
      int k = 0;
      // k is 0 here, so the loop is always entered whatever the queue and stop flags say, unlike
      // the primary stage.
      if (guard || k == 0 || navigator.referencePoint == null && !hasPending && !paused) {
        each: do {
          // Starts from whatever the primary stage left in referencePoint, which may already be a
          // found point.
          navigator.referencePoint = navigator.secondaryStrategy.locate(navigator.referencePoint);
          int next;
          while (true) {
            if (navigator.referencePoint != null) {
              // A found point is copied into the existing currentPosition object, marked valid and
              // published through setPosition, and then the loop is left.
              navigator.currentPosition.copyFrom(navigator.referencePoint);
              navigator.currentPosition.valid = true;
              navigator.setPosition(navigator.currentPosition);
              if (!guard) {
                break each;
              }
            }
            // A null result marks the position invalid; k counts failures, so the first null gives
            // next = 1 and the loop condition k == 0 no longer holds.
            navigator.currentPosition.valid = false;
            next = k + 1;
            // Only the sixth failure (k == 5) ends the stage here, with state 0.
            if (k != 5) {
              break;
            }
            state = 0;
            if (!guard) {
              return;
            }
            k = next;
          }
          k = next;
        } while (k == 0 || navigator.referencePoint == null && !hasPending && !paused);
      }
      // With a fallback the worker moves to stage 3; without one it stays at stage 2, so
      // retryNavigation runs again on the next pass.
      state = 3;
      if (navigator.fallback != null) {
        return;
      }
      state = 2;
      if (!guard) {
        return;
      }
    }
    // With no secondary strategy, stage 3 follows if a fallback exists; otherwise the next pass
    // returns to the primary stage.
    state = 3;
    if (navigator.fallback == null) {
      state = 1;
    }
  }

  /**
   * Выбрать перемещение.
   */
  public void finishCurrent() {
    // Only a fallback consumes the point. It receives referencePoint even when the stages ended
    // without one (null) because of a queued task or a stop request; afterwards the point is
    // cleared and stage 1 comes next.
    if (navigator.fallback != null) {
      navigator.fallback.onReferencePoint(navigator.referencePoint);
      navigator.referencePoint = null;
      state = 1;
    }
  }

  /**
   * Исполнить отложенные задачи.
   */
  public void flushPending() {
    final boolean guard = AbstractRpLocator.debugMode;
    /**
     * Вывод сообщения в журнал
     */
    if (DivReferencePointNavigator.getLogger().isDebugEnabled()) {
      DivReferencePointNavigator.getLogger().debug(messages[0]);
    }
    // isValid is both the execution and its result: true drops the task, and false puts it in
    // bufer to be kept for the next flush.
    final List<Validatable> bufer = new ArrayList<Validatable>();
    // The whole pass holds the list lock, so enqueue calls from other threads wait until the
    // failed tasks are put back.
    synchronized (pending) {
      /** Размерность буфера */
      if (DivReferencePointNavigator.getLogger().isDebugEnabled()) {
        DivReferencePointNavigator.getLogger()
            .debug(new StringBuilder(messages[3]).append(pending.size()).toString());
      }
      final Iterator<Validatable> ii = pending.iterator();
      if (guard || ii.hasNext()) {
        do {
          final Validatable vltbl = ii.next();
          // Невыполненные задачи остаются в очереди
          if (!vltbl.isValid()) {
            bufer.add(vltbl);
          }
        } while (ii.hasNext());
      }
      if (bufer.size() > 0) {
        // When any task failed, the worker waits timeoutMillis while still holding the lock; the
        // next cycle recomputes hasPending from the non-empty list and flushes again.
        SleepUtil.sleep(navigator.timeoutMillis);
        /**
         * Вывод сообщения в журнал
         */
        if (DivReferencePointNavigator.getLogger().isDebugEnabled()) {
          DivReferencePointNavigator.getLogger().debug(messages[1]);
        }
      }
      // Replaces the queue with just the failed tasks; for example, three queued tasks with one
      // failure leave one task queued.
      pending.clear();
      pending.addAll(bufer);
    }
    /**
     * Вывод сообщения в журнал
     */
    if (DivReferencePointNavigator.getLogger().isDebugEnabled()) {
      DivReferencePointNavigator.getLogger().debug(messages[2]);
    }
  }

  @Override
  public void run() {
    final boolean guard = AbstractRpLocator.debugMode;
    DivReferencePointNavigator.getLogger()
        .debug(new StringBuilder(messages[6]).append(navigator.dispatcher.getPrimary()).toString());
    long timer1, timer2;
    timer1 = timer2 = System.currentTimeMillis();
    // With no strategy and no fallback there is nothing to run, so the thread sleeps for one
    // timeout and exits.
    if (navigator.primaryStrategy == null && navigator.secondaryStrategy == null
        && navigator.fallback == null) {
      SleepUtil.sleep(navigator.timeoutMillis);
      return;
    }
    // Each cycle starts at stage 1 unless a stop was requested; with debugMode off, a stop ends
    // run after the stop message.
    cycle: while (true) {
      boolean stopped = paused;
      while (true) {
        if (stopped) {
          /**
           * Остановка обработчика
           */
          DivReferencePointNavigator.getLogger().debug(messages[14]);
          if (!guard) {
            return;
          }
        } else {
          state = 1;
        }
        /** Есть ли в очереди задачи */
        synchronized (pending) {
          // Recomputed from the list at the start of every cycle, so a flush that left failed
          // tasks leads to another flush.
          hasPending = pending.size() > 0;
        }
        /**
         * Вывод сообщения в журнал
         */
        DivReferencePointNavigator.getLogger().debug(messages[13]);
        /** Текущая позиция */
        if (navigator.currentPosition == null) {
          // The position is seeded only while it is null: the last known position when there is
          // one, otherwise the default; with debugMode on the default always wins.
          if (navigator.lastKnownPosition != null) {
            navigator.currentPosition = navigator.lastKnownPosition;
            if (guard) {
              navigator.currentPosition = navigator.defaultPosition;
            }
          } else {
            navigator.currentPosition = navigator.defaultPosition;
          }
        }
        /**
         * Вывод сообщения в журнал
         */
        DivReferencePointNavigator.getLogger().debug(messages[10]);
        navigator.referencePoint = null;
        // With debugMode off, processing starts false, so the first pass checks the queue and stop
        // flags before any stage runs.
        boolean processing = guard;
        while (true) {
          if (processing) {
            if (state > 2) {
              timer2 = System.currentTimeMillis();
            }
            // Each stage runs one method and then clears processing, so the queue and stop flags
            // are checked again between any two stages.
            if (state == 1) {
              /**
               * Вывод сообщения в журнал
               */
              DivReferencePointNavigator.getLogger().debug(messages[8]);
              advanceNavigation();
              /**
               * Вывод сообщения в журнал
               */
              DivReferencePointNavigator.getLogger().debug(messages[11]);
              if (!guard) {
                processing = false;
                continue;
              }
            }
            if (state == 2) {
              /**
               * Вывод сообщения в журнал
               */
              DivReferencePointNavigator.getLogger().debug(messages[5]);
              retryNavigation();
              /**
               * Вывод сообщения в журнал
               */
              DivReferencePointNavigator.getLogger().debug(messages[12]);
              if (!guard) {
                processing = false;
                continue;
              }
            }
            // Stage 3 hands the point off and then sleeps for timeoutMillis, which sets the pace
            // between navigation rounds.
            if (state == 3) {
              /**
               * Вывод сообщения в журнал
               */
              DivReferencePointNavigator.getLogger().debug(messages[9]);
              finishCurrent();
              SleepUtil.sleep(navigator.timeoutMillis);
              /**
               * Вывод сообщения в журнал
               */
              DivReferencePointNavigator.getLogger().debug(messages[7]);
              timer1 = System.currentTimeMillis() - timer2 + timer1;
              processing = false;
              continue;
            }
          } else if (!hasPending) {
            /** Проверяем запрос остановки */
            stopped = paused;
            if (guard) {
              break;
            }
            // When nothing is queued and no stop is requested, the next stage runs; a stop request
            // falls through to flushPending, and the new cycle then returns.
            if (!stopped) {
              processing = true;
              continue;
            }
          }
          /** Вывод сообщения в журнал */
          DivReferencePointNavigator.getLogger().debug(messages[4]);
          // Reached when tasks are queued, a stop was requested or a stage ended with state 0;
          // after flushing, the cycle restarts, which resets state to 1.
          flushPending();
          continue cycle;
        }
      }
    }
  }

  /**
   * Log texts for the worker's stages, filled once in the static block below at indices 0 through
   * 14 in order.
   */
  private static final String[] messages;

  static {
    final String[] x = new String[15];
    String s = "";
    int step = -1;
    int index = 0;
    decode: do {
      final char[] cs = s.toCharArray();
      for (int pos = 0, len = cs.length; len > pos; ++pos) {
        char c;
        switch (pos % 5) {
        case 1:
          c = 113;
          break;
        case 2:
          c = 74;
          break;
        case 0:
          c = 32;
          break;
        case 3:
          c = 77;
          break;
        default:
          c = 115;
          break;
        }
        cs[pos] ^= c;
      }
      final String decoded = new String(cs).intern();
      switch (step) {
      case 2:
        x[index] = decoded;
        s = "";
        index = 3;
        step = 3;
        break;
      case 1:
        x[index] = decoded;
        s = "";
        index = 2;
        step = 2;
        break;
      case 0:
        x[index] = decoded;
        s = "";
        index = 1;
        step = 1;
        break;
      case 3:
        x[index] = decoded;
        s = "";
        index = 4;
        step = 4;
        break;
      case 4:
        x[index] = decoded;
        s = "";
        index = 5;
        step = 5;
        break;
      case 5:
        x[index] = decoded;
        s = "";
        index = 6;
        step = 6;
        break;
      case 6:
        x[index] = decoded;
        s = "";
        index = 7;
        step = 7;
        break;
      case 7:
        x[index] = decoded;
        s = "";
        index = 8;
        step = 8;
        break;
      case 8:
        x[index] = decoded;
        s = "";
        index = 9;
        step = 9;
        break;
      case 9:
        x[index] = decoded;
        s = "";
        index = 10;
        step = 10;
        break;
      case 10:
        x[index] = decoded;
        s = "";
        index = 11;
        step = 11;
        break;
      case 11:
        x[index] = decoded;
        s = "";
        index = 12;
        step = 12;
        break;
      case 12:
        x[index] = decoded;
        s = "";
        index = 13;
        step = 13;
        break;
      case 13:
        x[index] = decoded;
        s = "";
        index = 14;
        step = 14;
        break;
      default:
        x[index] = decoded;
        s = "";
        index = 0;
        step = 0;
        break;
      case 14:
        x[index] = decoded;
        messages = x;
        break decode;
      }
    } while (true);
  }

}
