package com.solvovio.happlibrary.hcommon;

import java.util.ArrayList;

public final class Signature {
	private String name;
	private String[] params;
	private String[] generics;

	public Signature(String name, String[] params, String[] generics) {
		super();
		this.name = name;
		this.params = params;
		this.generics = generics;
	}

	public static Signature parse(final String cSignature) {
		Signature target = new Signature("", null, null);
		String signature = cSignature;
		String part = "";
		ArrayList<String> parts = new ArrayList<String>();
		int head = signature.indexOf("<");
		int tail;
		while (head >= 0) {
			tail = signature.indexOf(">", head);
			if (tail >= 0) {
				part = signature.substring(head + 1, tail);
				parts.add(part);
				signature = signature.substring(0, head)
						+ signature.substring(tail + 1);
			} else
				return null;
			head = signature.indexOf("<");
		}
		target.generics = parts.toArray(new String[parts.size()]);
		parts.clear();
		head = signature.indexOf("(");
		while (head >= 0) {
			tail = signature.indexOf(")", head);
			if (tail >= 0) {
				part = signature.substring(head + 1, tail);
				parts.add(part);
				signature = signature.substring(0, head)
						+ signature.substring(tail + 1);
			} else
				return null;
			head = signature.indexOf("(");
		}
		target.params = parts.toArray(new String[parts.size()]);
		target.name = signature;
		target.name = target.name.replace(',', ' ');
		target.name = target.name.replace(';', ' ');
		target.name = target.name.trim();
		return target;
	}

	public final String format(ExportScope scope) {
		String result = "";
		switch (scope) {
		case COMPLETE:
			if (!name.isEmpty()) {
				result += name + ", ";
			}
			for (int i = 0; i < params.length; i++) {
				result += "(" + params[i] + ")";
			}
			for (int i = 0; i < generics.length; i++) {
				result += "<" + generics[i] + "> ";
			}
			result += "; ";
			break;
		case ONLY_NAMES:
			if (!name.isEmpty()) {
				result += name + "; ";
			}
			break;
		case ONLY_PHONES_NUMBERS:
			for (int i = 0; i < params.length; i++) {
				result += "(" + params[i] + ")";
				if (i < params.length - 1) {
					result += ", ";
				} else {
					result += ";";
				}
			}
			break;
		case ONLY_FIRST_PHONE_NUMBERS:
			if (params.length > 0 && !params[0].isEmpty()) {
				result += "(" + params[0] + ");";
			}
			break;
		case ONLY_NAME_AND_FIRST_PHONE_NUMBERS:
			if (!name.isEmpty()) {
				result += name + ", ";
			}
			if (params.length > 0 && !params[0].isEmpty()) {
				result += "(" + params[0] + ")";
			}
			result += ";";
			break;
		case ONLY_EMAILS:
			for (int i = 0; i < generics.length; i++) {
				result += "<" + generics[i] + "> ";
			}
			result += ";";
			break;
		case ONLY_FIRST_EMAILS:
			if (generics.length > 0 && !generics[0].isEmpty()) {
				result += "<" + generics[0] + ">;";
			}
			break;
		case ONLY_NAME_AND_FIRST_EMAILS:
			if (!name.isEmpty()) {
				result += name + ", ";
			}
			if (generics.length > 0 && !generics[0].isEmpty()) {
				result += "<" + generics[0] + ">";
			}
			result += ";";
			break;
		default:
			break;
		}
		return result;
	}

	public final String[] getParams() {
		return params;
	}
}
