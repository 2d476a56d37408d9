package club.obvotec.antelopeNative.login

const val RESEND_VERIFICATION = 0
const val FORGOT_PASSWORD = 1
