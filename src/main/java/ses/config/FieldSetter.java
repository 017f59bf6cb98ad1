/*
 * BiConsumer that writes one field of a draft, chosen by its fixed index. accept casts the first
 * argument to the draft type for that index and the second to the field type, then assigns.
 * ConfigSetDescriptor passes indices 0 and 1 for ConfigDraft.name and value.
 */
package ses.config;

import java.util.function.BiConsumer;

public final class FieldSetter implements BiConsumer {

	public final int index;

	@Override
	public final void accept(Object o1, Object o2) {
		// A mismatched pair, such as index 0 with a TextDraft, throws ClassCastException. Paired
		// indices such as 2 and 3 write the same field.
		switch (this.index) {
		case 0:
			((ConfigDraft) o1).name = (String) o2;
			return;
		case 1:
			((ConfigDraft) o1).value = (String) o2;
			return;
		case 2:
		case 3:
			((TextDraft) o1).label = (String) o2;
			return;
		case 4:
			((PairDraft) o1).name = (String) o2;
			return;
		case 5:
			((PairDraft) o1).value = (String) o2;
			return;
		case 6:
			((EntryDraft) o1).name = (String) o2;
			return;
		case 7:
			((EntryDraft) o1).value = (String) o2;
			return;
		case 8:
		case 9:
			((LabelDraft) o1).name = (String) o2;
			return;
		case 10:
		case 11:
			((TitleDraft) o1).name = (String) o2;
			return;
		case 12:
		case 13:
			((KeyDraft) o1).name = (String) o2;
			return;
		case 14:
			((RecordDraft) o1).name = (String) o2;
			return;
		case 15:
			((RecordDraft) o1).value = (String) o2;
			return;
		case 16:
		case 17:
			((TagDraft) o1).name = (String) o2;
			return;
		case 18:
		case 19:
			((TokenDraft) o1).name = (String) o2;
			return;
		case 20:
			((ResultPair) o1).first = (PrimaryEntry) o2;
			return;
		case 21:
			((ResultPair) o1).second = (SecondaryEntry) o2;
			return;
		case 22:
			((MappingDraft) o1).name = (String) o2;
			return;
		case 23:
			((MappingDraft) o1).value = (String) o2;
			return;
		case 24:
		case 25:
			((IdentityDraft) o1).name = (String) o2;
			return;
		case 26:
		case 27:
			((SourceDraft) o1).name = (String) o2;
			return;
		case 28:
		// Index 28 and every index outside 0 to 28, negatives included, write TargetDraft.name.
		default:
			((TargetDraft) o1).name = (String) o2;

		}

	}

	// the consumer argument is not kept
	public FieldSetter(BiConsumer consumer, int index) {
		this.index = index;
	}

	/**
	 * index is final, so one setter always targets the same field.
	 */
	public FieldSetter(int index) {
		this.index = index;
	}

}
