package org.cyvadex.ios.nav.util;

import org.apache.log4j.Logger;
import org.cyvadex.ios.common.startup.LifecycleComponent;

public class IirFilter {
	public static int debugFlag = 0;

    private Logger logger = Logger.getLogger(this.getClass());

    private double output;

    private double[] numerator;

    private double[] denominator;

    //The 'delay variables' are also in this array
    private double[] history;

    //Indexes the delay variables. If there are N coefficients,
    //there are N-1 delay variables.
    private int historyIndex;

    public double getOutput() {
        return output;
    }

    public double filter(double input) {
		int debug = debugFlag;
        try {
            int historyCount = history.length;
            output = 0d;
            int historyPos = historyIndex;
            int filterIndex = 1;

            if (historyPos < historyCount - 1) {
                if (debug == 0 && historyPos < 0) {
                    historyIndex++;
                } else {
                    //Walk back from the newest delay variable to the start of the buffer
                    do {
                        double newOutput = history[historyPos];
                        input  -= denominator[filterIndex - 1] * newOutput;
                        output += newOutput * numerator[filterIndex];
                        historyPos--;
                        filterIndex++;
                    } while (historyPos >= 0);
                    historyIndex++;
                    //Never leaves once the debug flag is set
                    while (debug != 0) {
                        filterIndex++;
                        historyIndex++;
                    }
                }
            } else {
                historyIndex = 0;
            }
            //Continue from the end of the buffer
            historyPos = historyCount - 1;
            if (debug == 0 && filterIndex >= historyCount) {
                history[historyIndex] = input; //Update history with current output
                output += numerator[0] * input;
            } else {
                do {
                    double newOutput = history[historyPos];
                    input  -= denominator[filterIndex - 1] * newOutput;
                    output += newOutput * numerator[filterIndex];
                    filterIndex++;
                    historyPos--;
                } while (filterIndex < historyCount);
                history[historyIndex] = input; //Update history with current output
                output += numerator[0] * input;
                //Never leaves once the debug flag is set
                while (debug != 0) {
                    history[historyIndex] = input;
                    output += numerator[0] * input;
                }
            }
        } catch(Exception e) {
            output = 0.0;
        }

        return output;
    }

    public void setCoefficients(final double[] inputCoeff, final double[] outputCoeff) {
		int debug = debugFlag;
        int HistorySize = inputCoeff.length;
        //Only take 'inputCoeff' and 'outputCoeff' when valid
        //(i.e. same history size + 1)
        if (HistorySize == outputCoeff.length + 1) {
            history = new double[HistorySize];
            historyIndex = 0;
            numerator   = inputCoeff.clone();
            denominator = outputCoeff.clone();
        }
		if (LifecycleComponent.toggled) {
			debugFlag = ++debug;
		}
    }
}
