/*
 * Parses an infix formula into a postfix token list with an operator stack, then evaluates that
 * list with a stack of numeric strings. parse must succeed before setVariable or evaluate do
 * anything, since both check the parsed flag. parse records where each variable name sits, and
 * setVariable overwrites those slots in the output list with number text; evaluate then reads that
 * same list. Comparison and logic operators yield 1.0 or 0.0, and any failure during evaluation
 * yields NaN.
 */
package com.solvovio.happlibrary.hcommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class Expression {
	private ArrayList tokens;
	private ArrayList stack;
	private ArrayList output;
	/**
	 * Maps each variable name to the list of its positions in tokens. Because output is a copy of
	 * tokens, the same positions index output.
	 */
	private HashMap variables;
	private String expression;
	private boolean parsed;

	public Expression(final String expression) {
		this.expression = expression;
		output = new ArrayList();
		tokens = new ArrayList();
		stack = new ArrayList();
		variables = new HashMap();
		parsed = false;
	}

	/**
	 * Higher binds tighter: '!' 4, then '/', '*', '%' and '^' at 3, '+' and '-' at 2, and 'x',
	 * '&', ',', '=', '<', '>' at 1. Any other character, including '(', gets 0.
	 */
	private static int precedence(final char op) {
		int result = 0;
		switch (op) {
		case '+':
		case '-': {
			result = 2;
			break;
		}
		case 'x':
		case '&':
		case ',':
		case '=':
		case '<':
		case '>': {
			result = 1;
			break;
		}
		case '/':
		case '*':
		case '%':
		case '^': {
			result = 3;
			break;
		}
		case '!': {
			result = 4;
			break;
		}
		}
		return result;
	}

	private String stackAt(final int index) {
		return (String) stack.get(index);
	}

	/**
	 * The stack list is reused with a separate logical size, so slots above that size hold stale
	 * values. Writing at or past the end appends, writing inside overwrites, and a negative index
	 * is ignored.
	 */
	private void putStackAt(final int index, final String value) {
		if (index >= 0) {
			if (index >= stack.size()) {
				stack.add(value);
			} else {
				stack.set(index, value);
			}
		}
	}

	private void addToken(final String token) {
		tokens.add(token);
		// A token is a variable when it is not numeric and does not start with an operator
		// character. A negated name such as "-a" starts with '-', so it is not recorded.
		if (!isOperator(token.charAt(0)) && !AppUtils.isNumeric(token)) {
			ArrayList l = (ArrayList) variables.get(token);
			if (l == null) {
				l = new ArrayList();
				variables.put(token, l);
			}
			l.add(tokens.size() - 1);
		}
	}

	private static boolean isOperator(final char c) {
		return c == '+' || c == '-' || c == '/' || c == '*' || c == '!'
				|| c == '%' || c == '^' || c == '=' || c == '<' || c == '>'
				|| c == 'x' || c == '&' || c == ',';
	}

	public final Set getVariableNames() {
		return variables.keySet();
	}

	public final boolean setVariable(final String name, final Double value) {
		if (!parsed || name == null || value == null) {
			return false;
		}
		final ArrayList l = (ArrayList) variables.get(name);
		// An unknown name is a no-op that still returns true.
		if (l == null) {
			return true;
		}
		for (int i = 0; i < l.size(); ++i) {
			// Stores the value as text, so 2.5 becomes "2.5". The positions stay valid, so the
			// same variable can be set again before a later evaluate.
			output.set((int) l.get(i), Double.toString(value.doubleValue()));
		}
		return true;
	}

	public final boolean parse() {
		if (expression.isEmpty()) {
			return false;
		}
		String temp = "";
		stack.clear();
		tokens.clear();
		output.clear();
		boolean prevIsOperator = false;
		int stackSize = 0;
		boolean first = true;
		for (int count = 0; count < expression.length(); ++count) {
			final char currentChar = expression.charAt(count);
			if (currentChar == ' ') {
				first = false;
			} else {
				boolean operandChar = false;
				// A lowercase 'x' is left out of operand letters because it is the not-equal
				// operator; "a x 3" becomes a, 3, x.
				operandChar = ((currentChar >= '0' && currentChar <= '9')
						|| (currentChar >= 'a' && currentChar <= 'z' && currentChar != 'x')
						|| (currentChar >= 'A' && currentChar <= 'Z') || (currentChar == '.'));
				// a leading '-' or one following an operator is a sign, not an operator
				if (!operandChar && (first || prevIsOperator)) {
					operandChar = (currentChar == '-');
				}
				if (operandChar) {
					temp = String.valueOf(temp) + currentChar;
					prevIsOperator = false;
					first = false;
				} else if (isOperator(currentChar)) {
					if (!temp.isEmpty()) {
						addToken(temp);
					}
					temp = "";
					// Pops operators while the new one binds no tighter (for '+', '-', '/', '*',
					// '%', '^') or binds strictly looser (for the rest). It stops at '(', which
					// isOperator rejects. For "2+3*4", '*' outranks '+', so nothing is popped and
					// the output becomes 2 3 4 * +.
					for (; stackSize > 0; --stackSize) {
						final String stackTop = stackAt(stackSize - 1);
						if (!isOperator(stackTop.charAt(0))) {
							break;
						}
						boolean left = true;
						switch (currentChar) {
						case '+':
						case '-':
						case '/':
						case '*':
						case '%':
						case '^': {
							left = true;
							break;
						}
						case 'x':
						case '&':
						case ',':
						case '=':
						case '<':
						case '>':
						case '!': {
							left = false;
							break;
						}
						}
						if (!(left && precedence(currentChar) <= precedence(stackTop
								.charAt(0)))) {
							if (!(precedence(currentChar) < precedence(stackTop
									.charAt(0)))) {
								break;
							}
						}
						addToken(stackTop);
					}
					putStackAt(stackSize, "" + currentChar);
					++stackSize;
					prevIsOperator = true;
					first = false;
				} else if (currentChar == '(') {
					if (!temp.isEmpty()) {
						addToken(temp);
					}
					temp = "";
					// Setting prevIsOperator after '(' lets "(-2" read the '-' as a sign.
					putStackAt(stackSize, "" + currentChar);
					++stackSize;
					prevIsOperator = true;
					first = false;
				} else if (currentChar == ')') {
					if (!temp.isEmpty()) {
						addToken(temp);
					}
					temp = "";
					boolean result = false;
					while (stackSize > 0) {
						final String stackTop2 = stackAt(stackSize - 1);
						if (stackTop2.equalsIgnoreCase("(")) {
							result = true;
							break;
						}
						addToken(stackTop2);
						--stackSize;
					}
					// A ')' with no matching '(' on the stack fails the parse.
					if (!result) {
						return false;
					}
					// Drops the matching '(' itself; it never reaches the token list.
					--stackSize;
					if (stackSize > 0) {
						stackAt(stackSize - 1);
					}
					prevIsOperator = false;
					first = false;
				} else {
					// Any other character, such as '#' or '_', fails the parse.
					return false;
				}
			}
		}
		if (!temp.isEmpty()) {
			addToken(temp);
		}
		// A '(' still on the stack here was never closed, so the parse fails.
		while (stackSize > 0) {
			final String stackTop3 = stackAt(stackSize - 1);
			if (stackTop3.equalsIgnoreCase("(")
					|| stackTop3.equalsIgnoreCase(")")) {
				return false;
			}
			addToken(stackTop3);
			--stackSize;
		}
		for (int count = 0; count < tokens.size(); ++count) {
			output.add((String) tokens.get(count));
		}
		parsed = true;
		return true;
	}

	public final Double evaluate() {
		if (!parsed) {
			return Double.NaN;
		}
		Double result = 0.0;
		stack.clear();
		int stackSize = 0;
		for (int count = 0; count < output.size(); ++count) {
			final String token = (String) output.get(count);
			if (AppUtils.isNumeric(token)) {
				putStackAt(stackSize, token);
				++stackSize;
			} else {
				// A name that setVariable never replaced is neither numeric nor an operator, so
				// every variable must be set before evaluating.
				if (!isOperator(token.charAt(0))) {
					return Double.NaN;
				}
				int operandCount = 0;
				switch (token.charAt(0)) {
				case '+':
				case '-':
				case '/':
				case '*':
				case '%':
				case '^':
				case 'x':
				case '&':
				case ',':
				case '=':
				case '<':
				case '>': {
					operandCount = 2;
					break;
				}
				case '!': {
					operandCount = 1;
					break;
				}
				}
				if (stackSize < operandCount) {
					return Double.NaN;
				}
				if (operandCount == 1) {
					final String leftStr = stackAt(stackSize - 1);
					--stackSize;
					final Double left = Double.parseDouble(leftStr);
					switch (token.charAt(0)) {
					case '!': {
						// Logical not: 1.0 when the operand is zero or negative, 0.0 when it is
						// positive.
						result = ((left > 0.0) ? 0.0 : 1.0);
						break;
					}
					default:
						result = Double.NaN;
						break;
					}
				} else {
					final String leftStr = stackAt(stackSize - 2);
					final String rightStr = stackAt(stackSize - 1);
					--stackSize;
					--stackSize;
					final Double left = Double.parseDouble(leftStr);
					final Double right = Double.parseDouble(rightStr);
					switch (token.charAt(0)) {
					case '+': {
						result = left + right;
						break;
					}
					case '-': {
						result = left - right;
						break;
					}
					case '/': {
						result = left / right;
						break;
					}
					case '*': {
						result = left * right;
						break;
					}
					case '%': {
						// Both sides are truncated to int first: 7.9 % 2.5 becomes 7 % 2 = 1.0,
						// while 5 % 0.4 gives NaN because the divisor truncates to 0.
						result = (right.intValue() == 0) ? Double.NaN : (double) (left.intValue() % right.intValue());
						break;
					}
					case '^': {
						result = Math.pow(left, right);
						break;
					}
					case 'x': {
						result = ((left.doubleValue() != right.doubleValue()) ? 1.0 : 0.0);
						break;
					}
					case '&': {
						result = left * right;
						break;
					}
					case ',': {
						result = left + right;
						break;
					}
					case '=': {
						result = ((left.doubleValue() == right.doubleValue()) ? 1.0 : 0.0);
						break;
					}
					case '<': {
						result = ((left < right) ? 1.0 : 0.0);
						break;
					}
					case '>': {
						result = ((left > right) ? 1.0 : 0.0);
						break;
					}
					default:
						result = Double.NaN;
						break;
					}
				}
				putStackAt(stackSize, Double.toString(result));
				++stackSize;
			}
		}
		// Exactly one value must remain. "3 4" leaves two values on the stack and gives NaN.
		if (stackSize == 1) {
			return Double.parseDouble(stackAt(stackSize - 1));
		}
		return Double.NaN;
	}
}
