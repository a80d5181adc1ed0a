// Stand-in for com.mapbox.mapboxsdk.style.expressions.Expression of the Mapbox Maps SDK, a map renderer
// whose native code cannot load here. Written for this project: a style expression, kept as its
// operator and arguments (toString gives the style spec's JSON array, e.g. ["get", "id"]); nothing
// evaluates it, as nothing is drawn.
package com.mapbox.mapboxsdk.style.expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Expression {

    private final String operator;
    private final List<Expression> arguments;

    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = Collections.unmodifiableList(Arrays.asList(arguments));
    }

    public String getOperator() {
        return operator;
    }

    public List<Expression> getArguments() {
        return arguments;
    }

    /** A literal value (string, number, boolean). */
    public static Expression literal(Object value) {
        return new ExpressionLiteral(value);
    }

    public static Expression zoom() {
        return new Expression("zoom");
    }

    public static Expression get(String key) {
        return new Expression("get", literal(key));
    }

    public static Expression eq(Expression compareOne, Number compareTwo) {
        return new Expression("==", compareOne, literal(compareTwo));
    }

    public static Expression any(Expression... input) {
        return new Expression("any", input);
    }

    public static Interpolator exponential(Number base) {
        return new Interpolator("exponential", literal(base));
    }

    public static Stop stop(Object stop, Object value) {
        return new Stop(stop, value);
    }

    public static Expression interpolate(Interpolator interpolation, Expression number, Stop... stops) {
        List<Expression> arguments = new ArrayList<>();
        arguments.add(interpolation);
        arguments.add(number);
        for (Stop stop : stops) {
            arguments.add(literal(stop.input));
            arguments.add(stop.output instanceof Expression ? (Expression) stop.output : literal(stop.output));
        }
        return new Expression("interpolate", arguments.toArray(new Expression[0]));
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[\"").append(operator).append('"');
        for (Expression argument : arguments) {
            builder.append(", ").append(argument);
        }
        return builder.append(']').toString();
    }

    public static class ExpressionLiteral extends Expression {

        private final Object literal;

        public ExpressionLiteral(Object value) {
            super("literal");
            literal = value;
        }

        public Object getLiteral() {
            return literal;
        }

        @Override
        public String toString() {
            return literal instanceof String ? "\"" + literal + "\"" : String.valueOf(literal);
        }
    }

    public static class Interpolator extends Expression {

        Interpolator(String operator, Expression... arguments) {
            super(operator, arguments);
        }
    }

    public static class Stop {

        private final Object input;
        private final Object output;

        public Stop(Object input, Object output) {
            this.input = input;
            this.output = output;
        }
    }
}
