// The attendance pages.
