package backend;

/** Part of the backend replacement (see Backend). */
final class IncomeDesk {

	IncomeDesk(Backend b) {
	}
}
